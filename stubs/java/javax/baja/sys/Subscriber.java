// Stand-in for the host's component event subscriber: it keeps the components it subscribes to.
package javax.baja.sys;

import java.util.ArrayList;

public abstract class Subscriber
{
  public abstract void event(BComponentEvent event);

  public void subscribe(BComponent c)
  {
    if (c == null) return;
    subscribed.add(c);
    c.subscribe(true);
  }

  public void unsubscribeAll()
  {
    for (int i=0; i<subscribed.size(); ++i) ((BComponent)subscribed.get(i)).subscribe(false);
    subscribed.clear();
  }

  private final ArrayList subscribed = new ArrayList();
}
