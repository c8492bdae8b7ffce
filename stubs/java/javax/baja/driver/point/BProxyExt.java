// Stand-in for the host's driver proxy extension: the read value it hands to its point, the write
// value it takes from a writable point, with status (down/disabled from its device, fault, stale)
// and fault cause, and the subscribe/write hooks a driver overrides.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt
  extends javax.baja.control.ext.BAbstractProxyExt
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { if (!v.equals(getStatus())) set(status, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { if (!v.equals(getFaultCause())) setString(faultCause, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public BFacets getDeviceFacets() { return (BFacets)get(deviceFacets); }
  public void setDeviceFacets(BFacets v) { set(deviceFacets, v, null); }

  public BDevice getDevice()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDevice)) c = c.getParent();
    return (BDevice)c;
  }

  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  public BDeviceExt getDeviceExt()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDeviceExt)) c = c.getParent();
    return (BDeviceExt)c;
  }

  public Tuning getTuning() { return tuning; }

  public Type getDeviceExtType() { return null; }
  public BReadWriteMode getMode() { return BReadWriteMode.readonly; }

  public void readSubscribed(Context cx) throws Exception {}
  public void readUnsubscribed(Context cx) throws Exception {}
  public boolean write(Context cx) throws Exception { return false; }

  public boolean isSubscribed() { return getParentPoint() != null && getParentPoint().isSubscribed(); }
  public boolean isSubscribedDesired() { return isSubscribed(); }

  /**
   * Disabled, down or in fault: the ext's own or its device's.
   */
  public boolean isUnoperational()
  {
    BDevice d = getDevice();
    BStatus s = d == null ? BStatus.ok : d.getStatus();
    return !getEnabled() || s.isDisabled() || s.isDown() || s.isFault()
      || (d != null && (d.getNetwork().isDown() || d.getNetwork().isFatalFault()));
  }

  public boolean requiresPointSubscription() { return false; }

  /**
   * The last value read, of the kind its point's out holds.
   */
  public BStatusValue getReadValue()
  {
    if (readValue == null) readValue = (BStatusValue)getParentPoint().getOutStatusValue().newCopy();
    return readValue;
  }

  public BStatusValue getWriteValue()
  {
    if (writeValue == null) writeValue = (BStatusValue)getParentPoint().getOutStatusValue().newCopy();
    return writeValue;
  }

  public void setWriteValue(BStatusValue v) { writeValue = v; }

  public void readOk(BStatusValue v)
  {
    v.setStatus(BStatus.ok);
    readValue = v;
    tuning.lastReadTicks = Clock.ticks();
    BControlPoint p = getParentPoint();
    p.set(p.getOutStatusValue().getPropertyInParent(), v.newCopy());
    failCause = null;
    stale = false;
    updateStatus();
  }

  public void writeOk(BStatusValue v)
  {
    failCause = null;
    updateStatus();
  }

  public void readFail(String cause)
  {
    fail("Read fault: " + cause);
  }

  public void writeFail(String cause)
  {
    fail(cause);
  }

  private void fail(String cause)
  {
    failCause = cause;
    updateStatus();
  }

  public void setStale(boolean stale, Context cx)
  {
    this.stale = stale;
    updateStatus();
  }

  /**
   * Status from the device (down, disabled), the ext (disabled, last failure) and staleness; the
   * point's out value carries it too.
   */
  public void updateStatus()
  {
    BDevice d = getDevice();
    int dev = d == null ? 0 : d.getStatus().getBits();
    int bits = (dev & (BStatus.DOWN | BStatus.DISABLED)) | (getEnabled() ? 0 : BStatus.DISABLED)
      | (failCause != null ? BStatus.FAULT : 0) | (stale ? BStatus.STALE : 0);
    setFaultCause(failCause == null ? "" : failCause);
    setStatus(BStatus.make(bits));
    if (getParentPoint() != null) getParentPoint().getOutStatusValue().setStatus(getStatus());
  }

  /**
   * A writable point's value changed: take it as the write value and write it.
   */
  public void writeChanged(BStatusValue v)
    throws Exception
  {
    writeValue = (BStatusValue)v.newCopy();
    write(null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);

  private BStatusValue readValue, writeValue;
  private String failCause;
  private boolean stale;
  private final Tuning tuning = new Tuning(this);
}
