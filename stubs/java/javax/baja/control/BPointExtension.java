// Stand-in for the host's point extension: a component under a control point (a bare one is the
// proxy of a point no driver feeds).
package javax.baja.control;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPointExtension
  extends BComponent
{
  public BControlPoint getParentPoint() { return (BControlPoint)getParent(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointExtension.class);
}
