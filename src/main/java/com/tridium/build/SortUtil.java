package com.tridium.build;

/**
 * SortUtil sorts parallel arrays.
 */
public class SortUtil
{
  /**
   * Sort keys in ascending order, moving each value with its key.
   */
  public static void sort(String[] keys, String[] vals)
  {
    for (int i=1; i<keys.length; ++i)
    {
      String k = keys[i], v = vals[i];
      int j = i;
      for (; j > 0 && keys[j-1].compareTo(k) > 0; --j)
      {
        keys[j] = keys[j-1];
        vals[j] = vals[j-1];
      }
      keys[j] = k;
      vals[j] = v;
    }
  }
}
