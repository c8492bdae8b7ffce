// Stand-in for the host's trend flags of a history record: a set of bits.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTrendFlags
  extends BSimple
{
  public static BTrendFlags make(int bits) { return bits == 0 ? DEFAULT : new BTrendFlags(bits); }

  private BTrendFlags(int bits) { this.bits = bits; }

  public int getBits() { return bits; }

  public String encodeToString() { return Integer.toHexString(bits); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s, 16)); }

  public static final BTrendFlags DEFAULT = new BTrendFlags(0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTrendFlags.class);

  private final int bits;
}
