// Stand-in for the host's basic driver network: its comm (started with the service unless the
// network is fatal), synchronous sends, a worker queue for posted writes, and its poll scheduler.
package com.tridium.basicdriver;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.util.BBasicPollScheduler;

import java.util.LinkedHashMap;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.ICoalesceable;

public abstract class BBasicNetwork
  extends BDeviceNetwork
{
  public static final Property retryCount = newProperty(0, 1, null);
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(1), null);
  public static final Property pollScheduler = newProperty(0, new BBasicPollScheduler(), null);

  public int getRetryCount() { return getInt(retryCount); }
  public void setRetryCount(int v) { setInt(retryCount, v, null); }
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }
  public BBasicPollScheduler getPollScheduler() { return (BBasicPollScheduler)get(pollScheduler); }

  protected abstract Comm makeComm();

  public Comm getComm() { return comm; }

  public void serviceStarted()
    throws Exception
  {
    if (!isDisabled() && !isFatalFault()) startComm();
  }

  public void serviceStopped()
    throws Exception
  {
    stopComm();
  }

  public void startComm()
    throws Exception
  {
    if (comm == null) comm = makeComm();
    comm.start();
  }

  public void stopComm()
    throws Exception
  {
    if (comm != null && comm.isCommStarted()) comm.stop();
  }

  /**
   * Send the message and wait for its response: null when none came or the comm failed.
   */
  public Message sendSync(Message msg)
  {
    try
    {
      if (comm == null) return null;
      return comm.transmit(msg, getResponseTimeout(), getRetryCount());
    }
    catch (Exception e)
    {
      getLog().trace(getName() + " sendSync failed: " + e);
      return null;
    }
  }

  public void incrementSent() { ++sent; }
  public void incrementTimeouts() { ++timeouts; }

  /**
   * Queue the work for the network's worker thread; a coalesceable entry replaces a pending one
   * with the same key.
   */
  public void postWrite(Runnable r)
  {
    synchronized (queue)
    {
      Object key = r instanceof ICoalesceable ? ((ICoalesceable)r).getCoalesceKey() : new Object();
      Runnable old = (Runnable)queue.get(key);
      queue.put(key, old != null ? (Runnable)((ICoalesceable)old).coalesce((ICoalesceable)r) : r);
      if (worker == null)
      {
        worker = new Thread(new Runnable() { public void run() { work(); } }, "Worker:" + getName());
        worker.setDaemon(true);
        worker.start();
      }
      queue.notifyAll();
    }
  }

  public void dispatch(Runnable r) { postWrite(r); }

  public javax.baja.util.IFuture postAsync(Runnable r)
  {
    postWrite(r);
    return r instanceof javax.baja.util.IFuture ? (javax.baja.util.IFuture)r : null;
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
        Object key = queue.keySet().iterator().next();
        r = (Runnable)queue.remove(key);
      }
      try { r.run(); }
      catch (Exception e) { getLog().error(getName() + " worker: " + e, e); }
    }
  }

  public void spy(SpyWriter out)
    throws Exception
  {
    out.prop("sent", Long.valueOf(sent));
    out.prop("timeouts", Long.valueOf(timeouts));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicNetwork.class);

  private Comm comm;
  private final LinkedHashMap queue = new LinkedHashMap();
  private Thread worker;
  private long sent, timeouts;
}
