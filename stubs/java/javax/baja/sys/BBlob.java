// Stand-in for the host's blob: bytes, encoded as hex.
package javax.baja.sys;

public final class BBlob
  extends BSimple
{
  public static BBlob make(byte[] bytes) { return new BBlob((byte[])bytes.clone()); }

  private BBlob(byte[] bytes) { this.bytes = bytes; }

  public byte[] copyBytes() { return (byte[])bytes.clone(); }

  public int length() { return bytes.length; }

  public String encodeToString() { return javax.baja.util.ByteArrayUtil.toHexString(bytes); }

  public BObject decodeFromString(String s)
  {
    byte[] b = new byte[s.length() / 2];
    for (int i=0; i<b.length; ++i) b[i] = (byte)Integer.parseInt(s.substring(2*i, 2*i + 2), 16);
    return new BBlob(b);
  }

  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlob.class);

  private final byte[] bytes;
}
