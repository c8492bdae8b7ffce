// Stand-in for the host's mark of a component or value read as Numeric.
package javax.baja.sys;

public interface BINumeric
{
}
