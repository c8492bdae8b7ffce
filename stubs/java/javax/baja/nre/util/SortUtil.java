// Stand-in for the host's sorting of parallel arrays: only the members this project calls.
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public class SortUtil
{
  // sort keys by the comparator, moving each value with its key; keys and values may be one array
  public static void sort(Object[] keys, Object[] values, final Comparator c)
  {
    final Object[] k = keys.clone();
    Object[] v = values.clone();
    Integer[] order = new Integer[k.length];
    for (int i=0; i<order.length; ++i) order[i] = i;
    Arrays.sort(order, new Comparator<Integer>()
    {
      public int compare(Integer a, Integer b) { return c.compare(k[a], k[b]); }
    });
    for (int i=0; i<order.length; ++i)
    {
      keys[i] = k[order[i]];
      values[i] = v[order[i]];
    }
  }
}
