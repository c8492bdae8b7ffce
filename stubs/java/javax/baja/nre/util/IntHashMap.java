// Stand-in for the host's map keyed by int; its iterator walks a snapshot, so removing while iterating is safe.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IntHashMap
{
  public IntHashMap() {}
  /**
   * The capacity is ignored in this stub, unlike the host's map, which sizes its table by it.
   */
  public IntHashMap(int capacity) {}

  public synchronized Object get(int key) { return map.get(Integer.valueOf(key)); }
  public synchronized Object put(int key, Object value) { return map.put(Integer.valueOf(key), value); }
  public synchronized Object remove(int key) { return map.remove(Integer.valueOf(key)); }
  public synchronized boolean containsKey(int key) { return map.containsKey(Integer.valueOf(key)); }
  public synchronized int size() { return map.size(); }
  public synchronized void clear() { map.clear(); }

  public synchronized Iterator iterator() { return new Iterator(new ArrayList(map.keySet())); }

  public class Iterator
  {
    Iterator(ArrayList keys) { this.keys = keys; }

    public boolean hasNext() { return i < keys.size(); }
    public Object next() { key = ((Integer)keys.get(i++)).intValue(); return get(key); }
    public int key() { return key; }

    private final ArrayList keys;
    private int i, key;
  }

  private final LinkedHashMap map = new LinkedHashMap();
}
