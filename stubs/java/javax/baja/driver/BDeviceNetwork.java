// Stand-in for the host's driver network, in the driver container: status, the licence check at
// start (a refused feature makes it config-fatal), its devices, ping monitor (a child, run while it runs) and log.
package javax.baja.driver;

import java.util.ArrayList;

import javax.baja.driver.ping.BPingMonitor;
import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }

  public abstract Type getDeviceType();
  public abstract Type getDeviceFolderType();

  public Feature getLicenseFeature() { return null; }

  public boolean isParentLegal(BComponent parent) { return parent instanceof BDriverContainer; }

  public void started()
    throws Exception
  {
    try
    {
      // getLicenseFeature is only called here and gives null unless overridden, so this stub
      // checks no licence, and configFatal runs only if an override throws. The host checks the
      // returned feature against the station's licence.
      getLicenseFeature();
    }
    catch (Exception e)
    {
      getLog().error("Unlicensed: " + getName() + ": " + e);
      configFatal("Unlicensed: " + e);
    }
    serviceStarted();
  }

  public void stopped()
    throws Exception
  {
    serviceStopped();
  }

  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}

  public void doPing()
  {
    BDevice[] devices = getDevices();
    for (int i=0; i<devices.length; ++i) devices[i].ping();
  }

  public void doUpload() {}
  public void doDownload() {}

  public boolean isDisabled() { return !getEnabled() || (getStatus().getBits() & BStatus.DISABLED) != 0; }
  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFatalFault() { return fatal; }

  public void configOk()
  {
    if (fatal) return;
    set(status, BStatus.make(getStatus().getBits() & ~BStatus.FAULT));
    setString(faultCause, "", null);
  }

  public void configFail(String cause)
  {
    if (fatal) return;
    set(status, BStatus.make(getStatus().getBits() | BStatus.FAULT));
    setString(faultCause, cause, null);
  }

  public void configFatal(String cause)
  {
    configFail(cause);
    fatal = true;
  }

  /**
   * The devices of the network, in its folders too.
   */
  public BDevice[] getDevices()
  {
    ArrayList acc = new ArrayList();
    collect(this, acc);
    return (BDevice[])acc.toArray(new BDevice[acc.size()]);
  }

  private static void collect(BComponent c, ArrayList acc)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i=0; i<kids.length; ++i)
    {
      if (kids[i] instanceof BDevice) acc.add(kids[i]);
      else if (kids[i] instanceof BDeviceFolder) collect(kids[i], acc);
    }
  }

  public Log getLog() { return Log.getLog(getType().getModule().getModuleName()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);

  private boolean fatal;
}
