// Stand-in for the host's float value, encoded in decimal.
package javax.baja.sys;

public final class BFloat
  extends BNumber
  implements javax.baja.data.BIDataValue
{
  public static BFloat make(float v) { return new BFloat(v); }

  public static BFloat make(String s) { return make(Float.parseFloat(s)); }

  private BFloat(float v) { this.v = v; }

  public float getFloat() { return v; }
  public double getDouble() { return v; }
  /**
   * Writes Java's "NaN" and "Infinity", unlike Niagara's BFloat, which writes "nan", "+inf" and
   * "-inf"; given those words, the decode here throws NumberFormatException.
   */
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BFloat DEFAULT = new BFloat(0f);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);

  private final float v;
}
