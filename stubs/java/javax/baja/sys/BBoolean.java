// Stand-in for the host's boolean value, encoded as "true" or "false".
package javax.baja.sys;

public final class BBoolean
  extends BSimple
{
  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public static BBoolean make(String s) { return make(s.equals("true")); }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }
  public String encodeToString() { return String.valueOf(b); }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);

  private final boolean b;
}
