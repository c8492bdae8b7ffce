// Stand-in for the host's mark of a component or value read as Enum.
package javax.baja.sys;

public interface BIEnum
{
}
