// Stand-in for the host's service interface: the station starts and stops a service with its tree.
package javax.baja.sys;

public interface BIService
  extends BInterface
{
  Type[] getServiceTypes();
  void serviceStarted() throws Exception;
  void serviceStopped() throws Exception;
}
