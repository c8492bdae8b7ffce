// Stand-in for the host's unit of measure, named and encoded by its name.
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

  public String encodeToString() { return name; }
  public BObject decodeFromString(String s) { return getUnit(s); }

  public static final BUnit NULL = new BUnit("null");
  public static final BUnit DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);

  private final String name;
}
