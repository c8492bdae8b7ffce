// Stand-in for the host's user service: the users "admin" and "guest", and whether passwords must be
// strong.
package javax.baja.user;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService
  extends BComponent
{
  public static final Property requireStrongPasswords = newProperty(0, true, null);
  public static final Property admin = newProperty(0, new BUser(), null);
  public static final Property guest = newProperty(0, new BUser(), null);

  /**
   * The user of the name: a child user of the service, or null.
   */
  public BUser getUser(String name)
  {
    javax.baja.sys.BValue u = get(name);
    return u instanceof BUser ? (BUser)u : null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserService.class);
}
