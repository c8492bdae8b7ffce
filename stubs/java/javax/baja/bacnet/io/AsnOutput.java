// Stand-in for the host BACnet driver's ASN.1 encoder: only the members this project calls.
package javax.baja.bacnet.io;

public interface AsnOutput
{
  void writeUnsigned(long value);
  void writeOctetString(byte[] value);
}
