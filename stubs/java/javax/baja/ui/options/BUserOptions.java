// Stand-in for the host's per-user options base.
package javax.baja.ui.options;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserOptions
  extends BOptions
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserOptions.class);
}
