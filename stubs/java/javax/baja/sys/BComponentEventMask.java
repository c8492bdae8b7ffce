// Stand-in for the host's set of component event ids that a subscriber hears.
package javax.baja.sys;

public final class BComponentEventMask
  extends BSimple
{
  public static BComponentEventMask make(int[] ids)
  {
    int bits = 0;
    for (int i=0; i<ids.length; ++i) bits |= 1 << ids[i];
    return new BComponentEventMask(bits);
  }

  private BComponentEventMask(int bits) { this.bits = bits; }

  public boolean includes(int id) { return (bits & (1 << id)) != 0; }

  public String encodeToString() { return Integer.toHexString(bits); }
  public BObject decodeFromString(String s) { return new BComponentEventMask(Integer.parseInt(s, 16)); }

  public static final BComponentEventMask EMPTY = new BComponentEventMask(0);
  public static final BComponentEventMask DEFAULT = EMPTY;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentEventMask.class);

  private final int bits;
}
