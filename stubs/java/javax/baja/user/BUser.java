// Stand-in for the host's user: a password and its permissions; its mix-ins are its children.
package javax.baja.user;

import javax.baja.security.BPassword;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser
  extends BComponent
{
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);
  public static final Property cellPhoneNumber = newProperty(0, "", null);
  public String getCellPhoneNumber() { return getString(cellPhoneNumber); }
  public void setCellPhoneNumber(String v) { setString(cellPhoneNumber, v, null); }

  public static final Property permissions = newProperty(0, BPermissionsMap.DEFAULT, null);
  public BPermissionsMap getPermissions() { return (BPermissionsMap)get(permissions); }

  /**
   * The user's permissions on the object: those of category 0, where the stand-in puts every object.
   */
  public BPermissions getPermissionsFor(Object target) { return getPermissions().getPermissions(0); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUser.class);
}
