// Stand-in for the host's unknown-unit error.
package javax.baja.units;

public class UnitException
  extends RuntimeException
{
}
