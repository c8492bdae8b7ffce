// Stand-in for the host's handle on work posted to run later.
package javax.baja.util;

public interface IFuture
{
}
