// Stand-in for the host's queue entry that merges with an equal pending entry.
package javax.baja.util;

public interface ICoalesceable
{
  Object getCoalesceKey();
  ICoalesceable coalesce(ICoalesceable c);
}
