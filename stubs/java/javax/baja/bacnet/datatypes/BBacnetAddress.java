// Stand-in for the host BACnet driver's device address: a network number and the MAC address, here
// "<host>:<port>" of a device on BACnet/IP.
package javax.baja.bacnet.datatypes;

import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.bacnet.io.AsnOutput;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetAddress
  extends BStruct
  implements BIBacnetDataType
{
  public static final Property networkNumber = newProperty(0, 0, null);
  public static final Property macAddress = newProperty(0, "", null);

  public String getMacAddress() { return getString(macAddress); }
  public void setMacAddress(String v) { setString(macAddress, v, null); }

  public void writeAsn(AsnOutput out)
  {
    out.writeUnsigned(getInt(networkNumber));
    // The MAC goes out as the UTF-8 bytes of its text, whereas the BACnet/IP standard uses six
    // octets: the IP address and the UDP port.
    out.writeOctetString(getMacAddress().getBytes(StandardCharsets.UTF_8));
  }

  public void readAsn(AsnInput in)
    throws AsnException
  {
    setInt(networkNumber, (int)in.readUnsigned(), null);
    setMacAddress(new String(in.readOctetString(), StandardCharsets.UTF_8));
  }

  public String toString(Context cx) { return getInt(networkNumber) + ":" + getMacAddress(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAddress.class);
}
