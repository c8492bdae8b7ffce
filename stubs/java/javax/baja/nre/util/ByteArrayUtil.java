// Stand-in for the host's byte array helpers: only the members this project calls.
package javax.baja.nre.util;

public class ByteArrayUtil
{
  public static void writeLong(byte[] b, int off, long v)
  {
    for (int i=7; i>=0; --i) { b[off + i] = (byte)v; v >>>= 8; }
  }

  public static void memset(byte[] b, byte v)
  {
    java.util.Arrays.fill(b, v);
  }

  public static String toHexString(byte[] b) { return toHexString(b, ""); }

  public static String toHexString(byte[] b, String sep)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<b.length; ++i) s.append(i == 0 ? "" : sep).append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
    return s.toString();
  }

  /**
   * Print the bytes to standard output, 16 a line: the offset, the bytes in hex, then as text.
   */
  public static void hexDump(byte[] b, int off, int len)
  {
    for (int i=0; i<len; i+=16)
    {
      StringBuffer hex = new StringBuffer(), text = new StringBuffer();
      for (int j=i; j<i+16 && j<len; ++j)
      {
        int c = b[off + j] & 0xFF;
        hex.append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xF, 16)).append(' ');
        text.append(c >= 0x20 && c < 0x7F ? (char)c : '.');
      }
      System.out.println(String.format("  %04x: %-48s %s", i, hex, text));
    }
  }

  public static byte[] hexStringToBytes(String s)
  {
    if (s.length() % 2 != 0) throw new NumberFormatException("odd length: " + s);
    byte[] b = new byte[s.length() / 2];
    for (int i=0; i<b.length; ++i) b[i] = (byte)Integer.parseInt(s.substring(2*i, 2*i + 2), 16);
    return b;
  }
}
