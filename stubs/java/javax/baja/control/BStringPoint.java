// Stand-in for the host's string point: its out value.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringPoint
  extends BControlPoint
{
  public static final Property out = newProperty(0, new BStatusString(), null);

  public BStatusString getOut() { return (BStatusString)get(out); }
  public BStatusValue getOutStatusValue() { return getOut(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringPoint.class);
}
