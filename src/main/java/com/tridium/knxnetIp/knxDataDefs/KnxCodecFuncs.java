package com.tridium.knxnetIp.knxDataDefs;

/**
 * Bit-field and floating point helpers of the data value type codec. Bit offsets count from the
 * most significant bit of the first byte.
 */
public final class KnxCodecFuncs
{
  private KnxCodecFuncs() {}

  public static int getIntFromBytes(byte[] b, int msBitOffset, int bits)
  {
    return (int)getLongFromBytes(b, msBitOffset, bits);
  }

  public static long getLongFromBytes(byte[] b, int msBitOffset, int bits)
  {
    long v = 0;
    for (int i = 0; i < bits; i++)
    {
      int bit = msBitOffset + i;
      v = (v << 1) | ((b[bit / 8] >> (7 - bit % 8)) & 1);
    }
    return v;
  }

  /**
   * 2-byte float (DPT 9): MEEEEMMM MMMMMMMM, value = 0.01 * M * 2^E, M a 12-bit two's complement.
   */
  public static double decodeFloat16FromBytes(byte[] b, int off)
  {
    int raw = ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
    int e = (raw >> 11) & 0x0F;
    int m = (raw & 0x07FF) | ((raw & 0x8000) != 0 ? 0xFFFFF800 : 0);
    return 0.01 * m * (1 << e);
  }

  public static byte[] encodeFloat16ToBytes(double value)
  {
    long m = Math.round(value * 100);
    int e = 0;
    while (m < -2048 || m > 2047)
    {
      e++;
      m = Math.round(value * 100 / (1 << e));
    }
    int raw = ((m < 0) ? 0x8000 : 0) | (e << 11) | ((int)m & 0x07FF);
    return new byte[] { (byte)(raw >> 8), (byte)raw };
  }

  /**
   * 4-byte float (DPT 14): IEEE 754 single precision.
   */
  public static double decodeFloat32FromBytes(byte[] b, int off)
  {
    int raw = ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    return Float.intBitsToFloat(raw);
  }

  public static byte[] encodeFloat32ToBytes(double value)
  {
    int raw = Float.floatToIntBits((float)value);
    return new byte[] { (byte)(raw >> 24), (byte)(raw >> 16), (byte)(raw >> 8), (byte)raw };
  }
}
