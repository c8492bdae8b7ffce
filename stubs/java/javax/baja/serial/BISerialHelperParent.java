// Stand-in for the host's owner of a serial port configuration.
package javax.baja.serial;

public interface BISerialHelperParent
{
}
