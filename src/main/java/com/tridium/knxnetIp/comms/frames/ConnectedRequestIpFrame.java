/*
 * Builds and parses the tunnelling datagrams that carry cEMI frames. toBytes wraps the cEMI bytes
 * in the 10-byte header, and parse reads the channel and sequence from that header and passes the
 * rest to CemiMessage.parse.
 */
package com.tridium.knxnetIp.comms.frames;

import com.tridium.knxnetIp.comms.cemi.CemiMessage;

/**
 * A KNXnet/IP TUNNELLING_REQUEST: header (06 10 0420 length), connection header (04 channel
 * sequence 00) and a cEMI frame.
 */
public final class ConnectedRequestIpFrame
{
  public static final int TUNNELLING_REQUEST = 0x0420;

  public ConnectedRequestIpFrame(int channelId, int sequence, CemiMessage cemi)
  {
    this.channelId = channelId;
    this.sequence = sequence;
    this.cemi = cemi;
  }

  /**
   * Parse a whole datagram; throws IllegalArgumentException if it is no tunnelling request.
   */
  public static ConnectedRequestIpFrame parse(byte[] b, int len)
  {
    // Ten bytes covers the header plus the connection header; anything shorter, or of another
    // service type, is rejected before the cEMI is read.
    if (len < 10 || (((b[2] & 0xFF) << 8) | (b[3] & 0xFF)) != TUNNELLING_REQUEST)
      throw new IllegalArgumentException("not a TUNNELLING_REQUEST");
    return new ConnectedRequestIpFrame(b[7] & 0xFF, b[8] & 0xFF, CemiMessage.parse(b, 10, len - 10));
  }

  public byte[] toBytes()
  {
    byte[] c = cemi.toBytes();
    byte[] b = new byte[10 + c.length];
    b[0] = 0x06;
    b[1] = 0x10;
    b[2] = (byte)(TUNNELLING_REQUEST >> 8);
    b[3] = (byte)TUNNELLING_REQUEST;
    // The length counts the whole datagram with its header, so an 11-byte cEMI gives 21.
    b[4] = (byte)(b.length >> 8);
    b[5] = (byte)b.length;
    b[6] = 0x04;
    b[7] = (byte)channelId;
    b[8] = (byte)sequence;
    System.arraycopy(c, 0, b, 10, c.length);
    return b;
  }

  public CemiMessage getCemi() { return cemi; }
  public int getChannelId() { return channelId; }
  public int getSequence() { return sequence; }

  private final int channelId, sequence;
  private final CemiMessage cemi;
}
