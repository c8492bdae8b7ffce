package com.tridium.mbus.messages;

/**
 * The bytes a slave answered: the single character E5, a short or a long frame. Anything else
 * (garbled bytes, or more than one reply at once) is a collision.
 */
public class MbusResponseMessage
{
  public MbusResponseMessage(byte[] bytes)
  {
    this.bytes = bytes;
    successful = isFrame(bytes);
  }

  public byte[] getBytes() { return bytes; }

  public boolean getSuccessfulResponse() { return successful; }

  public boolean getCollisionDetected() { return !successful; }

  private static boolean isFrame(byte[] b)
  {
    if (b.length == 1) return (b[0] & 0xFF) == 0xE5;
    int start;
    if (b.length == 5 && b[0] == 0x10) start = 1;
    else if (b.length > 8 && b[0] == 0x68 && b[3] == 0x68 && b[1] == b[2] && (b[1] & 0xFF) + 6 == b.length) start = 4;
    else return false;
    int cs = 0;
    for (int i=start; i<b.length - 2; ++i) cs += b[i];
    return (byte)cs == b[b.length - 2] && b[b.length - 1] == 0x16;
  }

  private final byte[] bytes;
  private final boolean successful;
}
