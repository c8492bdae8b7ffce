// Stand-in for the host's sort of parallel arrays: keys in natural order, each value moved with its key.
package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;

public class SortUtil
{
  public static void sort(final Comparable[] keys, Object[] values)
  {
    final Comparable[] k = (Comparable[])keys.clone();
    Object[] v = (Object[])values.clone();
    Integer[] order = new Integer[k.length];
    for (int i=0; i<order.length; ++i) order[i] = i;
    Arrays.sort(order, new Comparator<Integer>()
    {
      public int compare(Integer a, Integer b) { return k[a].compareTo(k[b]); }
    });
    for (int i=0; i<order.length; ++i)
    {
      keys[i] = k[order[i]];
      values[i] = v[order[i]];
    }
  }
}
