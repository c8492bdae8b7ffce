// Stand-in for the host's mark of a component or value read as Boolean.
package javax.baja.sys;

public interface BIBoolean
{
}
