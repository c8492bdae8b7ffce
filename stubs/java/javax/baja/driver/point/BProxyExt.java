// Stand-in for the host's driver proxy extension: the read value it hands to its point, with
// status and fault cause; the value its point writes; its tuning.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt
  extends BPointExtension
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }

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

  /**
   * True while its device is missing, disabled, down or in fault.
   */
  public boolean isUnoperational()
  {
    BDevice d = getDevice();
    return d == null || (d.getStatus().getBits() & (BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN)) != 0;
  }

  public boolean requiresPointSubscription() { return false; }

  /**
   * Called when the point becomes subscribed (watched).
   */
  public void readSubscribed(Context cx) throws Exception {}

  /**
   * Write the write value to the device; false when this proxy does not write.
   */
  public boolean write(Context cx) throws Exception { return false; }

  /**
   * The value its point commands, of the kind its point's out holds.
   */
  public BStatusValue getWriteValue()
  {
    if (writeValue == null) writeValue = (BStatusValue)getParentPoint().getOutStatusValue().newCopy();
    return writeValue;
  }

  public void writeOk(BStatusValue v)
  {
    set(status, BStatus.ok);
    setString(faultCause, "", null);
  }

  /**
   * The last value read, of the kind its point's out holds.
   */
  public BStatusValue getReadValue()
  {
    if (readValue == null) readValue = (BStatusValue)getParentPoint().getOutStatusValue().newCopy();
    return readValue;
  }

  public void readOk(BStatusValue v)
  {
    v.setStatus(BStatus.ok);
    readValue = v;
    tuning.lastReadTicks = Clock.ticks();
    BControlPoint p = getParentPoint();
    p.set(p.getOutStatusValue().getPropertyInParent(), v.newCopy());
    set(status, BStatus.ok);
    setString(faultCause, "", null);
  }

  public void readFail(String cause)
  {
    fail(cause);
  }

  public void writeFail(String cause)
  {
    fail(cause);
  }

  private void fail(String cause)
  {
    set(status, BStatus.make(BStatus.FAULT));
    setString(faultCause, cause, null);
    BStatusValue out = getParentPoint().getOutStatusValue();
    out.setStatus(BStatus.make(BStatus.FAULT));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);

  private BStatusValue readValue;
  private BStatusValue writeValue;
  private final Tuning tuning = new Tuning(this);
}
