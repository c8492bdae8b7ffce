// Stand-in for the host's job service: the station's submitted jobs are its children.
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobService.class);
}
