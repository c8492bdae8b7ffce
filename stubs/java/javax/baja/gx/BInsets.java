// Stand-in for the host's insets: top, right, bottom and left.
package javax.baja.gx;

public final class BInsets
{
  public static BInsets make(double top, double right, double bottom, double left)
  {
    return new BInsets(top, right, bottom, left);
  }

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top; this.right = right; this.bottom = bottom; this.left = left;
  }

  public static final BInsets DEFAULT = new BInsets(0, 0, 0, 0);

  public final double top, right, bottom, left;
}
