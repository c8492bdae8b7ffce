// Stand-in for the host's driver device: the ping action (each device's own) and its outcome
// (status and fault cause), the disabled bit while not enabled, its network (whose fatal fault it
// shares) and its device extensions.
package javax.baja.driver;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

public abstract class BDevice
  extends BComponent
  implements BIPingable
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property alarmSourceInfo = newProperty(0, new BAlarmSourceInfo(), null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public BAlarmSourceInfo getAlarmSourceInfo() { return (BAlarmSourceInfo)get(alarmSourceInfo); }
  public String getFaultCause() { return getString(faultCause); }

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public boolean isDisabled() { return !getEnabled() || getStatus().isDisabled() || (getNetwork() != null && getNetwork().isDisabled()); }
  public Type getNetworkType() { return BDeviceNetwork.TYPE; }

  public void ping() { invoke(ping, null, null); }
  public abstract void doPing();

  /**
   * The ping monitor's call: ping the device.
   */
  public IFuture postPing()
  {
    // This stub invokes the ping at once on the caller's thread and returns null. The host instead
    // queues the ping to run asynchronously.
    invoke(ping, null, null);
    return null;
  }

  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFault() { return getStatus().isFault() || isFatalFault(); }
  public boolean isFatalFault() { return getNetwork() != null && getNetwork().isFatalFault(); }

  public void started()
    throws Exception
  {
    updateEnabled();
  }

  public void changed(Property p, Context cx)
  {
    if (p == enabled) updateEnabled();
  }

  /**
   * The status carries the disabled bit while the device is not enabled; it reaches its points.
   */
  private void updateEnabled()
  {
    int bits = getStatus().getBits();
    int now = getEnabled() ? bits & ~BStatus.DISABLED : bits | BStatus.DISABLED;
    if (now == bits) return;
    setStatus(BStatus.make(now));
    updateProxyStatus();
  }

  public Log getLog() { return getNetwork().getLog(); }
  public void doUpload() {}
  public void doDownload() {}

  public void pingOk()
  {
    set(status, BStatus.make(getStatus().getBits() & ~BStatus.DOWN));
    setString(faultCause, "", null);
    updateProxyStatus();
  }

  public void pingFail(String cause)
  {
    set(status, BStatus.make(getStatus().getBits() | BStatus.DOWN));
    setString(faultCause, cause, null);
    if (getNetwork() != null) getMonitor().pingFail(this);
    updateProxyStatus();
  }

  /**
   * The device's status reaches the proxy exts of its points.
   */
  private void updateProxyStatus()
  {
    BDeviceExt[] exts = getDeviceExts();
    for (int i=0; i<exts.length; ++i)
    {
      if (!(exts[i] instanceof javax.baja.driver.point.BPointDeviceExt)) continue;
      javax.baja.control.BControlPoint[] pts = ((javax.baja.driver.point.BPointDeviceExt)exts[i]).getPoints();
      for (int j=0; j<pts.length; ++j)
        if (pts[j].getProxyExt() instanceof javax.baja.driver.point.BProxyExt && pts[j].isRunning())
          ((javax.baja.driver.point.BProxyExt)pts[j].getProxyExt()).updateStatus();
    }
  }

  public BDeviceNetwork getNetwork()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDeviceNetwork)) c = c.getParent();
    return (BDeviceNetwork)c;
  }

  public BPingMonitor getMonitor() { return getNetwork().getMonitor(); }

  public BDeviceExt[] getDeviceExts() { return (BDeviceExt[])getChildren(BDeviceExt.class); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);
}
