/*
 * Runs posted work one item at a time, in posting order, on a single daemon thread. post and work
 * share one insertion-ordered map under its own lock: post adds or merges entries and wakes the
 * thread, and work takes the oldest entry and runs it outside the lock.
 */
package com.tridium.knxnetIp.util;

import java.util.LinkedHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ICoalesceable;
import javax.baja.util.IFuture;
import javax.baja.util.QueueFullException;

/**
 * A named worker thread with a bounded queue. An ICoalesceable posted while an equal one (same
 * coalesce key) still waits replaces it with the result of coalesce; the thread starts on the first
 * post.
 */
public final class BKnxWorker
  extends BComponent
{
  public static final Property workerName = newProperty(0, "", null);
  public static final Property maxQueueSize = newProperty(0, 50, null);

  public String getWorkerName() { return getString(workerName); }
  public int getMaxQueueSize() { return getInt(maxQueueSize); }

  /**
   * Sets both properties before anything is posted, since post reads them for the full check and
   * the thread name.
   */
  public static BKnxWorker make(String name, int maxQueue)
  {
    BKnxWorker w = new BKnxWorker();
    w.setString(workerName, name, null);
    w.setInt(maxQueueSize, maxQueue, null);
    return w;
  }

  /**
   * Queue the work; throws QueueFullException when maxQueueSize entries already wait.
   */
  public IFuture post(Runnable r)
  {
    synchronized (queue)
    {
      // A fresh Object never equals another key, so work that is not ICoalesceable is never
      // merged.
      Object key = (r instanceof ICoalesceable) ? ((ICoalesceable)r).getCoalesceKey() : new Object();
      Runnable queued = (Runnable)queue.get(key);
      if (queued != null)
      {
        // A merge keeps the entry's place in line and is not checked against maxQueueSize, so it
        // succeeds even on a full queue.
        queue.put(key, ((ICoalesceable)r).coalesce((ICoalesceable)queued));
      }
      else
      {
        if (queue.size() >= getMaxQueueSize())
          throw new QueueFullException(getWorkerName() + " queue is full");
        queue.put(key, r);
      }
      // Creating the thread under the queue lock ensures only one is ever started.
      if (thread == null)
      {
        thread = new Thread(new Runnable() { public void run() { work(); } }, getWorkerName());
        thread.setDaemon(true);
        thread.start();
      }
      queue.notifyAll();
    }
    return null;
  }

  private void work()
  {
    while (true)
    {
      Runnable r;
      synchronized (queue)
      {
        while (queue.isEmpty())
        {
          try { queue.wait(); } catch (InterruptedException e) { return; }
        }
        // The first key in insertion order is the oldest waiting entry.
        Object key = queue.keySet().iterator().next();
        r = (Runnable)queue.remove(key);
      }
      // Running outside the lock lets post go on meanwhile; a failure is logged and the loop moves
      // on to the next entry.
      try { r.run(); }
      catch (Throwable t) { CatchAll.throwable(t); }
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxWorker.class);

  private final LinkedHashMap queue = new LinkedHashMap();
  private Thread thread;
}
