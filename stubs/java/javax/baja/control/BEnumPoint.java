// Stand-in for the host's enum point: its out value.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumPoint
  extends BControlPoint
{
  public static final Property out = newProperty(0, new BStatusEnum(), null);
  public BStatusEnum getOut() { return (BStatusEnum)get(out); }
  public BStatusValue getOutStatusValue() { return getOut(); }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumPoint.class);
}
