// Stand-in for the host's growable array: only the members this project calls.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Array<T>
{
  public Array(Class elementType)
  {
    items = new ArrayList();
  }

  public Array(Class elementType, Collection c)
  {
    items = new ArrayList(c);
  }

  public Array(Object[] items)
  {
    this.items = new ArrayList(Arrays.asList(items));
  }

  public int size()
  {
    return items.size();
  }

  public T get(int index)
  {
    return (T)items.get(index);
  }

  public void add(Object item)
  {
    items.add(item);
  }

  public void addAll(Collection c)
  {
    items.addAll(c);
  }

  public List list()
  {
    return items;
  }

  private ArrayList items;
}
