// Stand-in for the host's log history service of a station; it records nothing here.
package javax.baja.history;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLogHistoryService
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLogHistoryService.class);
}
