package com.tridium.knxnetIp.comms.cemi;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.knxSpec.BApciCodesEnum;
import com.tridium.knxnetIp.knxSpec.BCemiMessageCodesEnum;

/**
 * A cEMI L_Data frame to or from a group address: message code, additional info (skipped),
 * control fields, source, destination, then TPCI/APCI with data either in the low 6 bits of the
 * APCI byte (optimised) or appended.
 *
 * <pre>code addInfoLen [addInfo] ctrl1 ctrl2 src(2) dst(2) len tpci apci [data]</pre>
 */
public final class CemiMessage
{
  /**
   * An L_Data.req to the group address: a read carries no data, a response or write carries
   * msgData (optimised when it is 6 bits or less).
   */
  public static CemiMessage makeGroupRequest(int hopCount, BGroupAddress dst, BApciCodesEnum apci, CemiMessageData msgData)
  {
    CemiMessage m = new CemiMessage();
    m.code = BCemiMessageCodesEnum.L_Data_req.getOrdinal();
    m.ctrl1 = 0xBC;
    m.ctrl2 = 0x80 | ((hopCount & 0x07) << 4);
    m.destination = dst.getAddress();
    m.apci = apci.getOrdinal();
    m.payload = msgData == null ? new byte[0] : msgData.data;
    m.optimised = msgData == null || msgData.shouldOptimize();
    return m;
  }

  /**
   * Parse the frame from b[off..off+len); throws IllegalArgumentException on a short or
   * inconsistent frame.
   */
  public static CemiMessage parse(byte[] b, int off, int len)
  {
    if (len < 2) throw new IllegalArgumentException("cEMI frame too short");
    CemiMessage m = new CemiMessage();
    m.code = b[off] & 0xFF;
    int p = off + 2 + (b[off + 1] & 0xFF);
    if (p + 7 > off + len) throw new IllegalArgumentException("cEMI frame too short");
    m.ctrl1 = b[p] & 0xFF;
    m.ctrl2 = b[p + 1] & 0xFF;
    m.source = ((b[p + 2] & 0xFF) << 8) | (b[p + 3] & 0xFF);
    m.destination = ((b[p + 4] & 0xFF) << 8) | (b[p + 5] & 0xFF);
    int npduLen = b[p + 6] & 0xFF;
    if (npduLen == 0) { m.apci = -1; return m; }
    if (p + 8 + npduLen > off + len) throw new IllegalArgumentException("cEMI NPDU length " + npduLen + " exceeds frame");
    m.apci = (((b[p + 7] & 0x03) << 8) | (b[p + 8] & 0xC0));
    m.optimised = npduLen == 1;
    if (m.optimised) m.payload = new byte[] { (byte)(b[p + 8] & 0x3F) };
    else
    {
      m.payload = new byte[npduLen - 1];
      System.arraycopy(b, p + 9, m.payload, 0, m.payload.length);
    }
    return m;
  }

  public byte[] toBytes()
  {
    int dataLen = optimised ? 0 : payload.length;
    byte[] b = new byte[11 + dataLen];
    b[0] = (byte)code;
    b[1] = 0;
    b[2] = (byte)ctrl1;
    b[3] = (byte)ctrl2;
    b[4] = (byte)(source >> 8);
    b[5] = (byte)source;
    b[6] = (byte)(destination >> 8);
    b[7] = (byte)destination;
    b[8] = (byte)(1 + dataLen);
    b[9] = (byte)((apci >> 8) & 0x03);
    b[10] = (byte)(apci & 0xC0);
    if (optimised && payload.length > 0) b[10] |= (byte)(payload[payload.length - 1] & 0x3F);
    System.arraycopy(payload, 0, b, 11, dataLen);
    return b;
  }

  public BCemiMessageCodesEnum getCemiMessageCode() { return BCemiMessageCodesEnum.make(code); }

  public BApciCodesEnum getApciCode() { return BApciCodesEnum.make(apci); }

  public BGroupAddress getDestination() { return new BGroupAddress(destination); }

  public int getSource() { return source; }

  /**
   * An L_Data.con reports a failed send with bit 0 of control field 1.
   */
  public boolean isConfirmError() { return (ctrl1 & 0x01) != 0; }

  public CemiMessageData getData()
  {
    if (payload == null) throw new IllegalStateException("frame carries no data");
    CemiMessageData d = new CemiMessageData();
    d.data = (byte[])payload.clone();
    d.mask = new byte[d.data.length];
    java.util.Arrays.fill(d.mask, (byte)0xFF);
    d.sizeInBits = optimised ? 6 : d.data.length * 8;
    return d;
  }

  private int code, ctrl1, ctrl2, source, destination, apci;
  private byte[] payload;
  private boolean optimised;
}
