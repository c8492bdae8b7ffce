// Stand-in for the host's colour: an ARGB value (or the null colour), encoded as "#aarrggbb".
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor
  extends BSimple
{
  public static BColor make(int argb) { return new BColor(argb, false); }
  public static BColor make(int r, int g, int b) { return make(r, g, b, 255); }
  public static BColor make(int r, int g, int b, int a) { return make((a << 24) | (r << 16) | (g << 8) | b); }

  /**
   * A colour from "#rrggbb" or "#aarrggbb"; "null" is the null colour.
   */
  public static BColor make(String s)
  {
    if (s.equals("null")) return NULL;
    long v = Long.parseLong(s.substring(1), 16);
    return make((int)(s.length() == 7 ? v | 0xff000000L : v));
  }

  private BColor(int argb, boolean isNull) { this.argb = argb; this.isNull = isNull; }

  public int getRed() { return (argb >> 16) & 0xff; }
  public int getGreen() { return (argb >> 8) & 0xff; }
  public int getBlue() { return argb & 0xff; }
  public int getAlpha() { return (argb >>> 24) & 0xff; }
  public boolean isNull() { return isNull; }

  public String toHtmlString() { return String.format("#%06x", argb & 0xffffff); }
  public BBrush toBrush() { return new BBrush(this); }

  public String encodeToString() { return isNull ? "null" : String.format("#%08x", argb); }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BColor NULL = new BColor(0, true);
  public static final BColor DEFAULT = NULL;
  public static final BColor black = make(0, 0, 0);
  public static final BColor white = make(255, 255, 255);
  public static final BColor green = make(0, 128, 0);
  public static final BColor purple = make(128, 0, 128);
  public static final BColor orange = make(255, 165, 0);
  public static final BColor blue = make(0, 0, 255);
  public static final BColor brown = make(165, 42, 42);
  public static final BColor magenta = make(255, 0, 255);
  public static final BColor midnightBlue = make(25, 25, 112);
  public static final BColor darkGreen = make(0, 100, 0);
  public static final BColor darkOrange = make(255, 140, 0);
  public static final BColor darkGoldenrod = make(184, 134, 11);
  public static final BColor indigo = make(75, 0, 130);
  public static final BColor cadetBlue = make(95, 158, 160);
  public static final BColor grey = make(128, 128, 128);
  public static final BColor peru = make(205, 133, 63);
  public static final BColor darkKhaki = make(189, 183, 107);
  public static final BColor firebrick = make(178, 34, 34);
  public static final BColor hotPink = make(255, 105, 180);
  public static final BColor slateBlue = make(106, 90, 205);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);

  private final int argb;
  private final boolean isNull;
}
