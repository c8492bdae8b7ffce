// Stand-in for the host BACnet driver's failed service: the device's error, reject or abort, or no answer.
package javax.baja.bacnet.io;

public class BacnetException
  extends Exception
{
  public BacnetException(String msg) { super(msg); }
}
