// Stand-in for the host's error for a component that is not running.
package javax.baja.sys;

public class NotRunningException
  extends BajaRuntimeException
{
  public NotRunningException(String msg) { super(msg); }
}
