// Stand-in for the host's component event subscriber: it marks the components it subscribes to as
// subscribed, and hears the events, within its mask, of those components and of their descendants
// down to the depth given.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Subscriber
{
  public abstract void event(BComponentEvent event);

  public void subscribe(BComponent c) { subscribe(c, 0, null); }

  public void subscribe(BComponent c, int depth, Context cx)
  {
    if (c == null) return;
    if (subscribed.put(c, Integer.valueOf(depth)) == null) c.subscribe(true);
    synchronized (ACTIVE) { if (!ACTIVE.contains(this)) ACTIVE.add(this); }
  }

  public void unsubscribeAll()
  {
    for (Iterator it = subscribed.keySet().iterator(); it.hasNext(); ) ((BComponent)it.next()).subscribe(false);
    subscribed.clear();
    synchronized (ACTIVE) { ACTIVE.remove(this); }
  }

  public void setMask(BComponentEventMask mask) { this.mask = mask; }

  boolean covers(BComponent c)
  {
    for (Iterator it = subscribed.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      BComplex x = c;
      for (int d = ((Integer)e.getValue()).intValue(); x != null && d >= 0; --d, x = x.getParent())
        if (x == e.getKey()) return true;
    }
    return false;
  }

  static void dispatch(BComponentEvent event)
  {
    Object[] all;
    synchronized (ACTIVE) { all = ACTIVE.toArray(); }
    for (int i=0; i<all.length; ++i)
    {
      Subscriber s = (Subscriber)all[i];
      if ((s.mask == null || s.mask.includes(event.getId())) && s.covers(event.getSourceComponent())) s.event(event);
    }
  }

  private static final ArrayList ACTIVE = new ArrayList();

  private final LinkedHashMap subscribed = new LinkedHashMap();
  private BComponentEventMask mask;
}
