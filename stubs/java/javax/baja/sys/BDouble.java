// Stand-in for the host's double value, encoded in decimal.
package javax.baja.sys;

public final class BDouble
  extends BNumber
  implements javax.baja.data.BIDataValue
{
  public static BDouble make(double v) { return new BDouble(v); }

  public static BDouble make(String s) { return make(Double.parseDouble(s)); }

  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }
  /**
   * Writes Java's "NaN" and "Infinity", unlike Niagara's BDouble, which writes "nan", "+inf" and
   * "-inf"; given those words, the decode here throws NumberFormatException.
   */
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BDouble NaN = new BDouble(Double.NaN);
  public static final BDouble DEFAULT = new BDouble(0d);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);

  private final double v;
}
