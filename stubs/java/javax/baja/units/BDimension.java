// Stand-in for the host's unit dimension: only its default.
package javax.baja.units;

public final class BDimension
{
  public static final BDimension DEFAULT = new BDimension();
}
