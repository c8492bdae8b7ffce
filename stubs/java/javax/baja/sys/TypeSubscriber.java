// Stand-in for the host's subscriber to every component of a type in a component space.
package javax.baja.sys;

import java.util.ArrayList;

import javax.baja.space.BComponentSpace;

public abstract class TypeSubscriber
  extends Subscriber
{
  public TypeSubscriber(BComponentSpace space) { this.space = space; }

  public void subscribe(Type type, Context cx)
  {
    types.add(type);
    super.subscribe(space.getRootComponent(), Integer.MAX_VALUE, cx);
  }

  public void unsubscribeAll()
  {
    types.clear();
    super.unsubscribeAll();
  }

  boolean covers(BComponent c)
  {
    for (int i=0; i<types.size(); ++i)
      if (c.getType().is((Type)types.get(i))) return super.covers(c);
    return false;
  }

  private final BComponentSpace space;
  private final ArrayList types = new ArrayList();
}
