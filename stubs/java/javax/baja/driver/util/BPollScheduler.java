// Stand-in for the host's poll scheduler: while running it hands each subscribed pollable to doPoll
// at the rate of its poll frequency (the rate slots a subclass redeclares), unless its network is
// disabled, down or fatal.
package javax.baja.driver.util;

import java.util.ArrayList;
import java.util.HashMap;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPollScheduler
  extends BComponent
  implements Runnable
{
  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(1), null);
  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(5), null);
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(30), null);

  public synchronized void subscribe(BIPollable p) { if (!due.containsKey(p)) due.put(p, Long.valueOf(0)); }
  public synchronized void unsubscribe(BIPollable p) { due.remove(p); }

  public abstract void doPoll(BIPollable p) throws Exception;

  public void started()
  {
    thread = new Thread(this, "PollScheduler:" + getParent().getName());
    thread.setDaemon(true);
    thread.start();
  }

  public void stopped() { thread = null; }

  public void run()
  {
    Property[] rates = { fastRate, normalRate, slowRate };
    while (thread == Thread.currentThread())
    {
      BDeviceNetwork net = (BDeviceNetwork)getParent();
      ArrayList todo = new ArrayList();
      synchronized (this)
      {
        long now = System.currentTimeMillis();
        for (Object p : due.keySet())
        {
          if (((Long)due.get(p)).longValue() > now) continue;
          long rate = ((BRelTime)get(rates[((BIPollable)p).getPollFrequency().getOrdinal()])).getMillis();
          due.put(p, Long.valueOf(now + rate));
          todo.add(p);
        }
      }
      if (!net.isDisabled() && !net.isDown() && !net.isFatalFault())
        for (int i=0; i<todo.size(); ++i)
        {
          try { doPoll((BIPollable)todo.get(i)); }
          catch (Exception e) { net.getLog().error("poll failed", e); }
        }
      try { Thread.sleep(100); } catch (InterruptedException e) {}
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPollScheduler.class);

  private final HashMap due = new HashMap();
  private volatile Thread thread;
}
