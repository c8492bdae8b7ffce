// Stand-in for the host's chart column identifier: a column name.
package javax.baja.chart.binding;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColumnIdentifier
  extends BSimple
{
  public static BColumnIdentifier make(String column) { return column.length() == 0 ? NULL : new BColumnIdentifier(column); }

  private BColumnIdentifier(String column) { this.column = column; }

  public String encodeToString() { return column; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BColumnIdentifier NULL = new BColumnIdentifier("");
  public static final BColumnIdentifier DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColumnIdentifier.class);

  private final String column;
}
