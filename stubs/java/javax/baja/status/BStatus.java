// Stand-in for the host's status bits of a point value, with facets; encoded as the number of the bits.
package javax.baja.status;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }
  /**
   * The status passed in is ignored here, facets included; only the given bits are used.
   */
  public static BStatus make(BStatus s, int bits) { return make(bits); }

  public static BStatus makeDown(BStatus s, boolean down) { return make(down ? s.bits | DOWN : s.bits & ~DOWN); }

  public static BStatus make(int bits, BFacets facets)
  {
    BStatus s = new BStatus(bits);
    s.facets = facets;
    return s;
  }

  private BStatus(int bits) { this.bits = bits; }

  public BFacets getFacets() { return facets; }
  public int geti(String key, int def) { return facets.geti(key, def); }

  public int getBits() { return bits; }
  public boolean isOk() { return bits == 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  /**
   * The names of the set bits, e.g. "disabled,fault"; "ok" for none.
   */
  public String flagsToString(Context cx)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<NAMES.length; ++i)
      if ((bits & (1 << i)) != 0) s.append(s.length() == 0 ? "" : ",").append(NAMES[i]);
    return s.length() == 0 ? "ok" : s.toString();
  }

  /**
   * Always returns the default passed in, whatever the bits are. The host's status instead picks a
   * background color from its status flags.
   */
  public Object getBackgroundColor(Object def) { return def; }

  public String encodeToString() { return String.valueOf(bits); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s)); }

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };

  public static final BStatus ok = new BStatus(0);
  public static final BStatus fault = new BStatus(2);
  public static final BStatus DEFAULT = ok;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);

  private final int bits;
  private BFacets facets = BFacets.NULL;
}
