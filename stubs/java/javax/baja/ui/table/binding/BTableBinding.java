// Stand-in for the host's table binding: the ord of the table a widget shows.
package javax.baja.ui.table.binding;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTableBinding
  extends BComponent
{
  public static final Property ord = newProperty(0, BOrd.NULL, null);
  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v, null); }

  public void started() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTableBinding.class);
}
