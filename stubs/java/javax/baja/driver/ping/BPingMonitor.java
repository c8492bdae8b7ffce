// Stand-in for the host's ping monitor of a network: while it runs, a timer thread pings each of the
// network's enabled devices every ping frequency, unless pinging is off or the network is disabled or fatal;
// a device's failed ping is reported to it.
package javax.baja.driver.ping;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingMonitor
  extends BComponent
  implements Runnable
{
  public static final Property pingEnabled = newProperty(0, true, null);
  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);
  public static final Property startupAlarmDelay = newProperty(0, BRelTime.makeMinutes(5), null);

  public boolean getPingEnabled() { return getBoolean(pingEnabled); }
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }

  /**
   * A pingable's ping failed: the host raises its offnormal alarm; here nothing more.
   */
  public void pingFail(BIPingable pingable) {}

  public synchronized void started()
  {
    thread = new Thread(this, "PingMonitor:" + getParent().getName());
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stopped()
  {
    thread = null;
    notifyAll();
  }

  public void run()
  {
    while (true)
    {
      synchronized (this)
      {
        try { if (thread == Thread.currentThread()) wait(getPingFrequency().getMillis()); }
        catch (InterruptedException e) {}
      }
      if (thread != Thread.currentThread()) return;
      BDeviceNetwork net = (BDeviceNetwork)getParent();
      BDevice[] devices = net.getDevices();
      if (getPingEnabled() && !net.isDisabled() && !net.isFatalFault())
        for (int i=0; i<devices.length; ++i)
        {
          if (devices[i].isDisabled()) continue;
          try { devices[i].ping(); }
          catch (Exception e) { net.getLog().error("ping failed", e); }
        }
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);

  private volatile Thread thread;
}
