// Stand-in for the host's transform: a scale, which nothing applies here.
package javax.baja.gx;

public final class BTransform
{
  public static BTransform makeScale(double sx, double sy) { return new BTransform(); }
}
