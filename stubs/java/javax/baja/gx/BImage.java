// Stand-in for the host's image: its ord, or its size for an image made in memory; never painted.
package javax.baja.gx;

import javax.baja.sys.BIcon;

public class BImage
{
  public static BImage make(String ord) { return new BImage(ord); }
  public static BImage make(BIcon icon) { return icon == null ? NULL : make(icon.encodeToString()); }
  public static BImage make(int width, int height) { return new BImage(width + "x" + height); }

  private BImage(String ord) { this.ord = ord; }

  public Graphics getGraphics() { return new Graphics(); }
  public BImage transform(BTransform t) { return this; }
  public BImage getDisabledImage() { return this; }
  public BImage getHighlightedImage() { return this; }

  public String toString() { return ord; }

  public static final BImage NULL = new BImage("");

  private final String ord;
}
