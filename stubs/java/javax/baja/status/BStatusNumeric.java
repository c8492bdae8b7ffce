// Stand-in for the host's numeric point value.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatusNumeric
  extends BStatusValue
{
  public static final Property value = newProperty(0, 0d, null);

  public BStatusNumeric() {}

  public BStatusNumeric(double v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }
  public BStatusNumeric(double v) { setValue(v); }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public String toString() { return getValue() + (getStatus().isOk() ? "" : " {" + getStatus() + "}"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
