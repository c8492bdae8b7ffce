// Stand-in for the host's user: a password and its permissions; its mix-ins are its children.
package javax.baja.user;

import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser
  extends BComponent
{
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);
  public static final Property permissions = newProperty(0, javax.baja.security.BPermissions.none, null);

  /**
   * The user's permissions on the object: the same, here, on every object.
   */
  public javax.baja.security.BPermissions getPermissionsFor(Object target) { return (javax.baja.security.BPermissions)get(permissions); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUser.class);
}
