// Stand-in for the host BACnet driver's value that encodes itself in ASN.1.
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;

public interface BIBacnetDataType
{
  void writeAsn(AsnOutput out);
  void readAsn(AsnInput in) throws AsnException;
}
