// Stand-in for the host's driver device: the ping action and its outcome (status and fault
// cause), its network and its device extensions.
package javax.baja.driver;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.driver.ping.BIPingable;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDevice
  extends BComponent
  implements BIPingable
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property alarmSourceInfo = newProperty(0, new BAlarmSourceInfo(), null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public BAlarmSourceInfo getAlarmSourceInfo() { return (BAlarmSourceInfo)get(alarmSourceInfo); }
  public String getFaultCause() { return getString(faultCause); }

  public void ping() { invoke(ping, null, null); }
  public void doPing() {}
  public void doUpload() {}
  public void doDownload() {}

  public void pingOk()
  {
    set(status, BStatus.make(getStatus().getBits() & ~BStatus.DOWN));
    setString(faultCause, "", null);
  }

  public void pingFail(String cause)
  {
    set(status, BStatus.make(getStatus().getBits() | BStatus.DOWN));
    setString(faultCause, cause, null);
    if (getNetwork() != null) getMonitor().pingFail(this);
  }

  public boolean isDown() { return getStatus().isDown(); }
  public boolean isDisabled() { return getStatus().isDisabled(); }
  public boolean isFatalFault() { return false; }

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
