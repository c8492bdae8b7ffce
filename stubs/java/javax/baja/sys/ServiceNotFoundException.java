// Stand-in for the host's error for a service the station does not hold.
package javax.baja.sys;

public class ServiceNotFoundException
  extends BajaRuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}
