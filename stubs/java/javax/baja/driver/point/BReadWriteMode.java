// Stand-in for the host's read/write mode of a proxy.
package javax.baja.driver.point;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BReadWriteMode
  extends BFrozenEnum
{
  private BReadWriteMode(int ordinal) { super(ordinal); }

  public static final BReadWriteMode readonly = new BReadWriteMode(0);
  public static final BReadWriteMode readWrite = new BReadWriteMode(1);
  public static final BReadWriteMode writeonly = new BReadWriteMode(2);
  public static final BReadWriteMode DEFAULT = readonly;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReadWriteMode.class);
}
