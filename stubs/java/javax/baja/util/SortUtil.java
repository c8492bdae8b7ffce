// Stand-in for the host's sort of parallel arrays: keys in natural order, each value moved with its key.
package javax.baja.util;

public class SortUtil
{
  public static void sort(Comparable[] keys, Object[] values)
  {
    javax.baja.nre.util.SortUtil.sort(keys, values, java.util.Comparator.naturalOrder());
  }
}
