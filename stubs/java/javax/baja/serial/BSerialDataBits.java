// Stand-in for the host's serial data bits setting: the values this project sets.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSerialDataBits
  extends BFrozenEnum
{
  private BSerialDataBits(int ordinal) { super(ordinal); }

  public static final BSerialDataBits dataBits5 = new BSerialDataBits(0);
  public static final BSerialDataBits dataBits6 = new BSerialDataBits(1);
  public static final BSerialDataBits dataBits7 = new BSerialDataBits(2);
  public static final BSerialDataBits dataBits8 = new BSerialDataBits(3);
  public static final BSerialDataBits DEFAULT = dataBits8;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialDataBits.class);
}
