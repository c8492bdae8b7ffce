// Stand-in for the host's mark of a point that takes commands.
package javax.baja.control;

public interface BIWritablePoint
{
}
