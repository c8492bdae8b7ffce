// Stand-in for the host's worker: a component whose thread runs the work posted to it, in order,
// while it is running.
package javax.baja.util;

import java.util.concurrent.LinkedBlockingQueue;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWorker
  extends BComponent
{
  public void post(Runnable r) { queue.add(r); }

  public void started()
  {
    thread = new Thread("Worker:" + getName())
    {
      public void run()
      {
        try
        {
          while (thread == this) ((Runnable)queue.take()).run();
        }
        catch (InterruptedException e)
        {
        }
      }
    };
    thread.setDaemon(true);
    thread.start();
  }

  public void stopped()
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWorker.class);

  private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  private volatile Thread thread;
}
