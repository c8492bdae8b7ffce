// Stand-in for the host's array helpers: only joining two arrays.
package com.tridium.util;

import java.lang.reflect.Array;

public class ArrayUtil
{
  /**
   * The items of a then of b, in an array of a's component type.
   */
  public static Object[] add(Object[] a, Object[] b)
  {
    Object[] r = (Object[])Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }
}
