// Stand-in for the host's program service of a station; it compiles nothing here.
package javax.baja.program;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgramService
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProgramService.class);
}
