// Stand-in for the host BACnet driver's octet string, encoded in hex.
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetOctetString
  extends BSimple
{
  public static BBacnetOctetString make(byte[] bytes) { return new BBacnetOctetString((byte[])bytes.clone()); }

  private BBacnetOctetString(byte[] bytes) { this.bytes = bytes; }

  public byte[] getBytes() { return (byte[])bytes.clone(); }

  public String encodeToString()
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<bytes.length; ++i) s.append(String.format("%02x", bytes[i] & 0xFF));
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    byte[] b = new byte[s.length() / 2];
    for (int i=0; i<b.length; ++i) b[i] = (byte)Integer.parseInt(s.substring(2*i, 2*i + 2), 16);
    return new BBacnetOctetString(b);
  }

  public static final BBacnetOctetString DEFAULT = new BBacnetOctetString(new byte[0]);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetOctetString.class);

  private final byte[] bytes;
}
