// Stand-in for the host's int value, encoded in decimal.
package javax.baja.sys;

public final class BInteger
  extends BNumber
  implements javax.baja.data.BIDataValue
{
  public static BInteger make(int v) { return new BInteger(v); }

  public static BInteger make(String s) { return make(Integer.parseInt(s)); }

  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }
  public double getDouble() { return v; }
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BInteger DEFAULT = new BInteger(0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);

  private final int v;
}
