// Stand-in for the host's byte array helpers: hex text of bytes.
package javax.baja.util;

public class ByteArrayUtil
{
  public static String toHexString(byte[] b, int off, int len)
  {
    StringBuffer s = new StringBuffer();
    for (int i=off; i<off+len; ++i) s.append(String.format("%02x", b[i] & 0xff));
    return s.toString();
  }

  public static String toHexString(byte[] b) { return toHexString(b, 0, b.length); }

  public static void hexDump(byte[] b)
  {
    System.out.println(toHexString(b, 0, b.length));
  }
}
