// Stand-in for the host's mark of a component that holds devices or device data.
package javax.baja.driver;

public interface BIDeviceFolder
{
}
