// Stand-in for the host's older growable array: only the members this project calls.
package javax.baja.util;

import java.util.ArrayList;
import java.util.Comparator;

public class Array
{
  public Array(Class elementType) { this.elementType = elementType; }

  public void add(Object item) { items.add(item); }

  public Array sort(Comparator c)
  {
    items.sort(c);
    return this;
  }

  public Object trim() { return items.toArray((Object[])java.lang.reflect.Array.newInstance(elementType, items.size())); }

  private final Class elementType;
  private final ArrayList items = new ArrayList();
}
