// Stand-in for the host's byte array helpers: hex text of bytes.
package javax.baja.util;

public class ByteArrayUtil
{
  public static String toHexString(byte[] b, int off, int len)
  {
    return javax.baja.nre.util.ByteArrayUtil.toHexString(java.util.Arrays.copyOfRange(b, off, off + len));
  }

  public static String toHexString(byte[] b) { return toHexString(b, 0, b.length); }

  public static void hexDump(byte[] b)
  {
    System.out.println(toHexString(b, 0, b.length));
  }
}
