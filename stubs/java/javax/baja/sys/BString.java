// Stand-in for the host's string value, encoded as itself.
package javax.baja.sys;

public final class BString
  extends BSimple
  implements javax.baja.data.BIDataValue
{
  public static BString make(String s) { return s.length() == 0 ? DEFAULT : new BString(s); }

  private BString(String s) { this.s = s; }

  public String getString() { return s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BString DEFAULT = new BString("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);

  private final String s;
}
