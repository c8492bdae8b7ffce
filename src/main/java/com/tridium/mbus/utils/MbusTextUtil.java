package com.tridium.mbus.utils;

/**
 * Text helpers of the M-Bus driver.
 */
public class MbusTextUtil
{
  /**
   * The value of a hex digit (either case).
   */
  public static int hexCharToInt(char c)
  {
    int v = Character.digit(c, 16);
    if (v < 0) throw new NumberFormatException("Not a hex digit: " + c);
    return v;
  }
}
