/*
 * Static helpers around the driver's "mbus" log, plus hex formatting of bytes for its messages.
 */
package com.tridium.mbus.utils;

import javax.baja.log.Log;

/**
 * The driver's log.
 */
public class MbusToolkit
{
  public static boolean isTraceOn() { return log.isTraceOn(); }

  public static void trace(String msg) { log.trace(msg); }

  public static void error(String msg) { log.error(msg); }

  public static void error(String msg, Throwable e) { log.error(msg, e); }

  public static String toHex(byte[] b, int off, int len)
  {
    StringBuffer s = new StringBuffer();
    // Each byte gives two upper-case hex digits, high nibble first, with no separator: bytes 0x0A
    // and 0xE5 give "0AE5".
    for (int i=off; i<off + len; ++i) s.append(Character.toUpperCase(Character.forDigit((b[i] >> 4) & 0xF, 16))).append(Character.toUpperCase(Character.forDigit(b[i] & 0xF, 16)));
    return s.toString();
  }

  private static final Log log = Log.getLog("mbus");
}
