package com.tridium.mbus.utils;

import java.util.Calendar;

import com.tridium.mbus.enums.BMbusCommandCodes;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;

/**
 * Data field codings of EN 13757-3 (after IEC 870-5-4): integers low byte first, BCD, and the
 * date types G (16 bits: day, month, year), F (32 bits: minute, hour, day, month, year) and J
 * (24 bits: second, minute, hour), in the local time zone.
 */
public class MbusDataDecoderIEC870
{
  /**
   * The time (a value in ms) as type G for cp_16date, type J for timeOfDay, else type F.
   */
  public static byte[] encode(BStatusNumeric millis, BMbusCommandCodes code)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis((long)millis.getValue());
    int year = c.get(Calendar.YEAR) % 100, month = c.get(Calendar.MONTH) + 1, day = c.get(Calendar.DAY_OF_MONTH);
    if (code == BMbusCommandCodes.timeOfDay)
      return new byte[] { (byte)c.get(Calendar.SECOND), (byte)c.get(Calendar.MINUTE), (byte)c.get(Calendar.HOUR_OF_DAY) };
    byte[] g = { (byte)(day | (year & 7) << 5), (byte)(month | (year & 0x78) << 1) };
    if (code == BMbusCommandCodes.cp_16date) return g;
    return new byte[] { (byte)c.get(Calendar.MINUTE), (byte)c.get(Calendar.HOUR_OF_DAY), g[0], g[1] };
  }

  /**
   * A type G (bits 16) or type F (bits 32) date at the offset.
   */
  public static BAbsTime decode(byte[] b, int off, int bits)
  {
    int min = 0, hour = 0;
    if (bits == 32)
    {
      min = b[off++] & 0x3F;
      hour = b[off++] & 0x1F;
    }
    int day = b[off] & 0x1F, month = b[off + 1] & 0x0F;
    int year = ((b[off] & 0xE0) >> 5) | ((b[off + 1] & 0xF0) >> 1);
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2000 + year, month - 1, day, hour, min);
    return BAbsTime.make(c.getTimeInMillis());
  }

  public static long integer(byte[] b, int off, int len)
  {
    long v = 0;
    for (int i=len - 1; i>=0; --i) v = v << 8 | (b[off + i] & 0xFF);
    return v;
  }

  public static long signed(byte[] b, int off, int len)
  {
    long v = integer(b, off, len);
    return len < 8 && (v & (1L << (len * 8 - 1))) != 0 ? v - (1L << (len * 8)) : v;
  }

  public static long bcd(byte[] b, int off, int len)
  {
    long v = 0;
    for (int i=len - 1; i>=0; --i) v = v * 100 + ((b[off + i] >> 4) & 0x0F) * 10 + (b[off + i] & 0x0F);
    return v;
  }
}
