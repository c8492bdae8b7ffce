// Stand-in for the host BACnet driver's ASN.1 decoder over a buffer (BACnet clause 20.2 encoding).
package com.tridium.bacnet.asn;

import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;

public class AsnInputStream
  implements AsnInput
{
  public AsnInputStream() {}

  public AsnInputStream(byte[] buffer) { setBuffer(buffer); }

  public void setBuffer(byte[] buffer)
  {
    buf = buffer;
    pos = 0;
  }

  /**
   * The tag number of the next tag, or -1 at the end of the data.
   */
  public int peekTag()
  {
    if (pos >= buf.length) return -1;
    int n = (buf[pos] & 0xFF) >> 4;
    return n == 15 ? buf[pos + 1] & 0xFF : n;
  }

  public void readOpeningTag(int tag) throws AsnException { mark(tag, 6); }
  public void readClosingTag(int tag) throws AsnException { mark(tag, 7); }

  public long readUnsigned() throws AsnException { return unsigned(header(2, false)); }
  public long readUnsigned(int tag) throws AsnException { return unsigned(header(tag, true)); }
  public int readEnumerated(int tag) throws AsnException { return (int)unsigned(header(tag, true)); }
  public boolean readBoolean(int tag) throws AsnException { return unsigned(header(tag, true)) != 0; }
  public float readReal(int tag) throws AsnException { return Float.intBitsToFloat((int)unsigned(header(tag, true))); }
  public byte[] readOctetString() throws AsnException { return bytes(header(6, false)); }
  public String readCharacterString() throws AsnException { return chars(header(7, false)); }
  public String readCharacterString(int tag) throws AsnException { return chars(header(tag, true)); }
  public boolean[] readBitString() throws AsnException { return bits(header(8, false)); }
  public boolean[] readBitString(int tag) throws AsnException { return bits(header(tag, true)); }
  public BBacnetObjectIdentifier readObjectIdentifier() throws AsnException { return objectId(header(12, false)); }
  public BBacnetObjectIdentifier readObjectIdentifier(int tag) throws AsnException { return objectId(header(tag, true)); }
  public int[] readDate() throws AsnException { return quad(header(10, false)); }
  public int[] readTime() throws AsnException { return quad(header(11, false)); }
  public int[] readTime(int tag) throws AsnException { return quad(header(tag, true)); }

  /**
   * The encoded data between the opening and closing tag, nested tags included.
   */
  public byte[] readConstructed(int tag)
    throws AsnException
  {
    readOpeningTag(tag);
    int start = pos;
    for (int depth = 0; depth > 0 || !closes(tag); )
    {
      if (pos >= buf.length) throw new AsnException("No closing tag " + tag);
      int b = buf[pos] & 0xFF;
      if ((b & 0x0F) == 0x0E) { ++depth; skipTagNumber(); }
      else if ((b & 0x0F) == 0x0F) { --depth; skipTagNumber(); }
      else
      {
        int len = header((b >> 4) == 15 ? buf[pos + 1] & 0xFF : b >> 4, (b & 8) != 0);
        // an application boolean holds its value in the tag
        if ((b & 0xF8) != 0x10) pos += len;
      }
    }
    byte[] data = new byte[pos - start];
    System.arraycopy(buf, start, data, 0, data.length);
    readClosingTag(tag);
    return data;
  }

  private boolean closes(int tag) { return pos < buf.length && (buf[pos] & 0xFF) == ((tag << 4) | 0x0F); }

  private void skipTagNumber() { pos += (buf[pos] & 0xF0) == 0xF0 ? 2 : 1; }

  private void mark(int tag, int lvt)
    throws AsnException
  {
    if (pos >= buf.length || (buf[pos] & 0xFF) != ((tag << 4) | 8 | lvt))
      throw new AsnException("Expected " + (lvt == 6 ? "opening" : "closing") + " tag " + tag + " at " + pos);
    ++pos;
  }

  /**
   * Read a tag that must have the number and class; the length of its content.
   */
  private int header(int tag, boolean context)
    throws AsnException
  {
    if (pos >= buf.length) throw new AsnException("End of data, expected tag " + tag);
    int b = buf[pos++] & 0xFF;
    int n = b >> 4;
    if (n == 15) n = buf[pos++] & 0xFF;
    boolean c = (b & 8) != 0;
    int len = b & 7;
    if (n != tag || c != context || (c && len > 5))
      throw new AsnException("Expected " + (context ? "context" : "application") + " tag " + tag + ", found " + n + " at " + (pos - 1));
    if (len == 5)
    {
      len = buf[pos++] & 0xFF;
      if (len == 254) len = (int)unsigned(2);
      else if (len == 255) len = (int)unsigned(4);
    }
    return len;
  }

  private long unsigned(int len)
  {
    long v = 0;
    for (int i=0; i<len; ++i) v = (v << 8) | (buf[pos++] & 0xFF);
    return v;
  }

  private byte[] bytes(int len)
  {
    byte[] b = new byte[len];
    System.arraycopy(buf, pos, b, 0, len);
    pos += len;
    return b;
  }

  private String chars(int len)
  {
    int charset = buf[pos];
    byte[] b = bytes(len);
    // Any character set other than 0 is decoded here as ISO 8859-1. The BACnet standard instead
    // gives other set numbers their own encodings, such as UCS-2. The first content octet holds
    // the set number and is dropped from the text.
    return new String(b, 1, len - 1, charset == 0 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
  }

  private boolean[] bits(int len)
  {
    byte[] b = bytes(len);
    boolean[] bits = new boolean[(len - 1) * 8 - b[0]];
    for (int i=0; i<bits.length; ++i) bits[i] = (b[1 + i / 8] & (0x80 >> (i % 8))) != 0;
    return bits;
  }

  private BBacnetObjectIdentifier objectId(int len)
  {
    long v = unsigned(len);
    return BBacnetObjectIdentifier.make((int)(v >>> 22), (int)(v & 0x3FFFFF));
  }

  private int[] quad(int len)
  {
    int[] q = new int[4];
    for (int i=0; i<4; ++i) q[i] = buf[pos++] & 0xFF;
    return q;
  }

  private byte[] buf = new byte[0];
  private int pos;
}
