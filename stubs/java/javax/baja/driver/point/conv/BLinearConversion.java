// Stand-in for the host's linear conversion of a driver value: scale and offset.
package javax.baja.driver.point.conv;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLinearConversion
  extends BStruct
{
  public static final Property scale = newProperty(0, 1d, null);
  public static final Property offset = newProperty(0, 0d, null);

  public double getScale() { return getDouble(scale); }
  public void setScale(double v) { setDouble(scale, v, null); }
  public double getOffset() { return getDouble(offset); }
  public void setOffset(double v) { setDouble(offset, v, null); }

  public static final BLinearConversion DEFAULT = new BLinearConversion();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLinearConversion.class);
}
