// Stand-in for the host's list of email addresses, written "a@x, b@y".
package javax.baja.email;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddressList
  extends BSimple
{
  public static BEmailAddressList make(String list) { return new BEmailAddressList(list.trim()); }

  private BEmailAddressList(String list) { this.list = list; }

  public String[] list() { return list.length() == 0 ? new String[0] : list.split("\\s*,\\s*"); }

  public String encodeToString() { return list; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BEmailAddressList DEFAULT = new BEmailAddressList("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailAddressList.class);

  private final String list;
}
