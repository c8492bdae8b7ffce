/*
 * Queues posted Runnables on one lazily created daemon thread, so work runs one task at a time in
 * post order. Stopping shuts that thread down, and a later post starts a fresh one.
 */
package com.tridium.dust.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Runs the network's posted work in order on one worker thread.
 */
public class BDustThreadPool
  extends BComponent
{
  public synchronized void post(final Runnable r)
  {
    worker().execute(new Runnable()
    {
      public void run()
      {
        // A failure is logged instead of thrown, so the tasks queued after a failing one still
        // run.
        try { r.run(); }
        catch (Throwable e) { Log.getLog("dust").error("Posted work failed", e); }
      }
    });
  }

  private synchronized ExecutorService worker()
  {
    if (worker == null)
    {
      worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Dust:" + getParent().getName());
        t.setDaemon(true);
        return t;
      });
    }
    return worker;
  }

  public synchronized void stopped()
    throws Exception
  {
    super.stopped();
    if (worker != null)
    {
      worker.shutdown();
      // Clearing the field makes the next post create a new executor, and shutdown lets tasks
      // already queued finish.
      worker = null;
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustThreadPool.class);

  private ExecutorService worker;
}
