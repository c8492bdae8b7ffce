package com.tridium.aaphp.util;

/**
 * Text helpers for PHP addresses and attributes.
 */
public class AaPhpTextUtil
{
  /** The low byte as two upper-case hex digits. */
  public static String byteToHexString(int b)
  {
    String s = Integer.toHexString(b & 0xFF).toUpperCase();
    return s.length() < 2 ? "0" + s : s;
  }

  /** The text padded on the left with spaces to the width. */
  public static String padLeft(String s, byte width)
  {
    StringBuffer r = new StringBuffer(s);
    while (r.length() < width) r.insert(0, ' ');
    return r.toString();
  }

  /** The text cut to at most the length. */
  public static String truncate(String s, int length)
  {
    return s.length() > length ? s.substring(0, length) : s;
  }
}
