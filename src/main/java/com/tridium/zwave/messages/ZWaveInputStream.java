package com.tridium.zwave.messages;

import java.io.ByteArrayInputStream;

/**
 * Reads the fields of a received Z-Wave command: unsigned bytes, big-endian words and strings.
 * Reading past the end gives 0.
 */
public class ZWaveInputStream
  extends ByteArrayInputStream
{
  public ZWaveInputStream(byte[] buf)
  {
    super(buf);
  }

  public ZWaveInputStream(byte[] buf, int off, int len)
  {
    super(buf, off, len);
  }

  /**
   * The next byte, unsigned.
   */
  public int readByte()
  {
    int b = read();
    return b < 0 ? 0 : b;
  }

  /**
   * The next two bytes, most significant first.
   */
  public int readWord()
  {
    return (readByte() << 8) | readByte();
  }

  /**
   * The next four bytes as an unsigned number, most significant first.
   */
  public long readU32()
  {
    return ((long)readWord() << 16) | readWord();
  }

  /**
   * The next len bytes as characters.
   */
  public String readString(int len)
  {
    byte[] b = new byte[Math.min(len, available())];
    read(b, 0, b.length);
    return new String(b);
  }
}
