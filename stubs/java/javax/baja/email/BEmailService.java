// Stand-in for the host's email service: a station service whose children are its accounts.
package javax.baja.email;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmailService
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailService.class);
}
