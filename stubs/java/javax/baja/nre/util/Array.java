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
    this.elementType = elementType;
    items = new ArrayList();
  }

  public Array(Class elementType, Collection c)
  {
    this.elementType = elementType;
    items = new ArrayList(c);
  }

  public Array(Object[] items)
  {
    this.elementType = items.getClass().getComponentType();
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

  public void add(T item)
  {
    items.add(item);
  }

  public void addAll(Collection c)
  {
    items.addAll(c);
  }

  public boolean contains(Object item)
  {
    return items.contains(item);
  }

  public int indexOf(Object item)
  {
    return items.indexOf(item);
  }

  // The items as an array of the element type.
  public Object[] trim()
  {
    return items.toArray((Object[])java.lang.reflect.Array.newInstance(elementType, items.size()));
  }

  public List list()
  {
    return items;
  }

  private final Class elementType;
  private ArrayList items;
}
