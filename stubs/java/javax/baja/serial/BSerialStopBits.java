// Stand-in for the host's serial stop bits setting: the values this project sets.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSerialStopBits
  extends BFrozenEnum
{
  private BSerialStopBits(int ordinal) { super(ordinal); }

  public static final BSerialStopBits stopBit1 = new BSerialStopBits(0);
  public static final BSerialStopBits stopBits2 = new BSerialStopBits(1);
  public static final BSerialStopBits DEFAULT = stopBits2;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialStopBits.class);
}
