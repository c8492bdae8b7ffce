// Stand-in for the host's device extension: a component under a device.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceExt
  extends BComponent
{
  public Type getDeviceType() { return BDevice.TYPE; }

  public BDevice getDevice() { return (BDevice)getParent(); }
  public BDeviceNetwork getNetwork() { return getDevice().getNetwork(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceExt.class);
}
