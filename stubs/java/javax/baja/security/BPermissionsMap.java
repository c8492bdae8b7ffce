// Stand-in for the host's permissions per category index, encoded as "index=letters" joined by ';';
// an index past the end has none; the super user's map ("super") has all of every category.
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissionsMap
  extends BSimple
{
  public static BPermissionsMap make(BPermissions[] perms) { return new BPermissionsMap((BPermissions[])perms.clone()); }

  private BPermissionsMap(BPermissions[] perms) { this.perms = perms; }

  public int size() { return perms.length; }

  public boolean isSuperUser() { return this == SUPER_USER; }

  public BPermissions getPermissions(int index)
  {
    return isSuperUser() ? BPermissions.all : index < perms.length ? perms[index] : BPermissions.none;
  }

  public String encodeToString()
  {
    if (isSuperUser()) return "super";
    StringBuffer s = new StringBuffer();
    for (int i=0; i<perms.length; ++i)
      if (perms[i] != null && perms[i].getMask() != 0)
        s.append(s.length() == 0 ? "" : ";").append(i).append('=').append(perms[i].encodeToString());
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.equals("super")) return SUPER_USER;
    String[] parts = s.length() == 0 ? new String[0] : s.split(";");
    int n = 0;
    for (int i=0; i<parts.length; ++i) n = Math.max(n, Integer.parseInt(parts[i].split("=")[0]) + 1);
    BPermissions[] p = new BPermissions[n];
    for (int i=0; i<parts.length; ++i)
    {
      String[] kv = parts[i].split("=");
      p[Integer.parseInt(kv[0])] = (BPermissions)BPermissions.none.decodeFromString(kv[1]);
    }
    return new BPermissionsMap(p);
  }

  public static final BPermissionsMap SUPER_USER = new BPermissionsMap(new BPermissions[0]);
  public static final BPermissionsMap DEFAULT = new BPermissionsMap(new BPermissions[0]);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPermissionsMap.class);

  private final BPermissions[] perms;
}
