// Stand-in for the host's category mask: the set of category indices, encoded as a hex bit mask.
package javax.baja.category;

import java.math.BigInteger;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCategoryMask
  extends BSimple
{
  public static BCategoryMask make(String hex) { return new BCategoryMask(new BigInteger(hex, 16)); }

  public static BCategoryMask make(int[] indices)
  {
    BigInteger bits = BigInteger.ZERO;
    for (int i=0; i<indices.length; ++i) bits = bits.setBit(indices[i]);
    return new BCategoryMask(bits);
  }

  private BCategoryMask(BigInteger bits) { this.bits = bits; }

  public String encodeToString() { return bits.toString(16); }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BCategoryMask DEFAULT = new BCategoryMask(BigInteger.ZERO);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCategoryMask.class);

  private final BigInteger bits;
}
