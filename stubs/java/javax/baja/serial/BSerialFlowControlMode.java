// Stand-in for the host's serial flow control mode: bits for RTS/CTS and XON/XOFF on input and output.
package javax.baja.serial;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSerialFlowControlMode
  extends BSimple
{
  public static BSerialFlowControlMode make(int bits)
  {
    for (int i=0; i<MODES.length; ++i) if (MODES[i].bits == bits) return MODES[i];
    return new BSerialFlowControlMode(bits);
  }

  private BSerialFlowControlMode(int bits) { this.bits = bits; }

  public int getBits() { return bits; }

  public String encodeToString() { return Integer.toString(bits); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s)); }

  public static final BSerialFlowControlMode none = new BSerialFlowControlMode(0);
  public static final BSerialFlowControlMode rtsCtsOnInput = new BSerialFlowControlMode(1);
  public static final BSerialFlowControlMode rtsCtsOnOutput = new BSerialFlowControlMode(2);
  public static final BSerialFlowControlMode xonXoffOnInput = new BSerialFlowControlMode(4);
  public static final BSerialFlowControlMode xonXoffOnOutput = new BSerialFlowControlMode(8);
  public static final BSerialFlowControlMode DEFAULT = none;
  private static final BSerialFlowControlMode[] MODES = { none, rtsCtsOnInput, rtsCtsOnOutput, xonXoffOnInput, xonXoffOnOutput };

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialFlowControlMode.class);

  private final int bits;
}
