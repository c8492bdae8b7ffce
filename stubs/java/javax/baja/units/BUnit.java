// Stand-in for the host's unit of measure, named and encoded by its name; the units of power, energy
// and temperature named below convert into each other, each a scale and offset from its dimension's base.
package javax.baja.units;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit
  extends BSimple
  implements javax.baja.data.BIDataValue
{
  public static BUnit getUnit(String name) { return new BUnit(name); }

  public static BUnit make(String name, String symbol, BDimension dim) { return new BUnit(name); }

  private BUnit(String name) { this.name = name; }

  /**
   * The value, in this unit, in the other unit of the same dimension (else unchanged).
   */
  public double convertTo(BUnit to, double v)
  {
    double[] a = (double[])UNITS.get(name), b = (double[])UNITS.get(to.name);
    if (a == null || b == null || a[0] != b[0]) return v;
    return (v * a[1] + a[2] - b[2]) / b[1];
  }

  private static final java.util.HashMap UNITS = new java.util.HashMap();
  static
  {
    String[] names = { "watt", "kilowatt", "megawatt", "watt-hour", "kilowatt-hour", "megawatt-hour", "kelvin", "celsius", "fahrenheit" };
    double[][] defs = { {1, 1, 0}, {1, 1e3, 0}, {1, 1e6, 0}, {2, 1, 0}, {2, 1e3, 0}, {2, 1e6, 0}, {3, 1, 0}, {3, 1, 273.15}, {3, 5.0/9, 273.15 - 32*5.0/9} };
    for (int i=0; i<names.length; ++i) UNITS.put(names[i], defs[i]);
  }

  public String encodeToString() { return name; }
  public BObject decodeFromString(String s) { return getUnit(s); }

  public static final BUnit NULL = new BUnit("null");
  public static final BUnit DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);

  private final String name;
}
