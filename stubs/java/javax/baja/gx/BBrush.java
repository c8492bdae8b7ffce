// Stand-in for the host's brush: the colour it paints with, never painted here.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush
  extends BSimple
{
  /**
   * This brush holds only a solid colour, unlike the host's brush, which can also paint gradients
   * and images.
   */
  BBrush(BColor color) { this.color = color; }

  public boolean isNull() { return color.isNull(); }

  public String encodeToString() { return color.encodeToString(); }
  public BObject decodeFromString(String s) { return new BBrush(BColor.make(s)); }

  public static final BBrush NULL = new BBrush(BColor.NULL);
  public static final BBrush DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);

  private final BColor color;
}
