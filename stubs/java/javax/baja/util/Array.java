// Stand-in for the host's growable array of the util package: the core one, with removal, iteration and sorting.
package javax.baja.util;

import java.util.Iterator;

public class Array<T>
  extends javax.baja.nre.util.Array<T>
{
  public Array(Class elementType) { super(elementType); }

  public boolean remove(Object item) { return list().remove(item); }
  public void clear() { list().clear(); }
  public Iterator iterator() { return list().iterator(); }

  public Array sort(java.util.Comparator c)
  {
    list().sort(c);
    return this;
  }
}
