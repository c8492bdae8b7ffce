// Stand-in for the host's string point value.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatusString
  extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);

  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }

  public String toString() { return getValue() + (getStatus().isOk() ? "" : " {" + getStatus() + "}"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusString.class);
}
