// Stand-in for the host's pen: a line width.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPen
  extends BSimple
{
  public static BPen make(double width) { return new BPen(width); }

  /**
   * This pen keeps only its width, unlike the host's pen, which also carries cap, join and dash
   * settings.
   */
  private BPen(double width) { this.width = width; }

  public String encodeToString() { return String.valueOf(width); }
  public BObject decodeFromString(String s) { return make(Double.parseDouble(s)); }

  public static final BPen DEFAULT = new BPen(1.0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPen.class);

  private final double width;
}
