// Stand-in for the host's query projection: its columns are its children.
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProjection
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProjection.class);
}
