// Stand-in for the host BACnet driver's failure to decode ASN.1 data.
package javax.baja.bacnet.io;

public class AsnException
  extends Exception
{
  public AsnException(String msg) { super(msg); }
}
