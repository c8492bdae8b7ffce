// Stand-in for the host's button cell editor of tables.
package javax.baja.workbench.celleditor;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BButtonCE
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButtonCE.class);
}
