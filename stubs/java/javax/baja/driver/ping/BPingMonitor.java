// Stand-in for the host's ping monitor of a network: while running it pings the network's devices
// every pingFrequency (when pingEnabled); a device's failed ping is reported to it.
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

  public void started()
  {
    thread = new Thread("PingMonitor:" + getParent().getName())
    {
      public void run()
      {
        while (thread == this)
        {
          try { Thread.sleep(getPingFrequency().getMillis()); } catch (InterruptedException e) { return; }
          if (thread != this || !getPingEnabled()) continue;
          BDevice[] devices = ((BDeviceNetwork)getParent()).getDevices();
          for (int i=0; i<devices.length; ++i) devices[i].ping();
        }
      }
    };
    thread.setDaemon(true);
    thread.start();
  }

  public void stopped() { thread = null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);

  private volatile Thread thread;
}
