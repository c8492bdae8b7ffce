// Stand-in for the host driver's string helper: an array as one text, its items joined by ";".
package com.tridium.driver.util;

public class StringUtil
{
  public static String toString(Object[] items)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<items.length; ++i) s.append(i == 0 ? "" : ";").append(items[i]);
    return s.toString();
  }
}
