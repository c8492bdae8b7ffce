// Stand-in for the host's error for a serial port that is not there.
package javax.baja.serial;

public class PortNotFoundException
  extends Exception
{
  public PortNotFoundException(String msg) { super(msg); }
}
