// Stand-in for the host's serial baud rate setting: the value this project sets.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSerialBaudRate
  extends BFrozenEnum
{
  private BSerialBaudRate(int ordinal) { super(ordinal); }

  public static final BSerialBaudRate baud9600 = new BSerialBaudRate(0);
  public static final BSerialBaudRate baud300 = new BSerialBaudRate(1);
  public static final BSerialBaudRate baud19200 = new BSerialBaudRate(2);
  public static final BSerialBaudRate DEFAULT = baud9600;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialBaudRate.class);
}
