// Stand-in for the host's refusal of a serial port to an owner.
package javax.baja.serial;

public class PortDeniedException
  extends Exception
{
  public PortDeniedException(String msg) { super(msg); }
}
