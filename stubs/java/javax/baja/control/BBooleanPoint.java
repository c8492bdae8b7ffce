// Stand-in for the host's boolean point: its out value.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanPoint
  extends BControlPoint
  implements javax.baja.sys.BIBoolean
{
  public static final Property out = newProperty(0, new BStatusBoolean(), null);

  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
  public BStatusValue getOutStatusValue() { return getOut(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanPoint.class);
}
