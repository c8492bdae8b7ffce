/*
 * Holds delivery variance entries as its only allowed children and returns them either as
 * getChildren gives them or ordered by delivery time. getEntries fetches the children of the entry
 * class, loading that class the first time it is needed. getSortedCopy builds a millisecond key
 * from each entry's time, moves clashing keys forward in 10 ms steps, and sorts the entries by
 * those keys.
 */
package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.SortUtil;

/**
 * Container of delivery variance entries.
 */
public class BDeliveryVarianceTable extends BComponent
{
  public BDeliveryVarianceTable()
  {
  }

  public Type getType()
  {
    return TYPE;
  }

  /**
   * Any child that is not a BDeliveryVarianceEntry is refused, so getEntries sees only entries.
   */
  public boolean isChildLegal(BComponent component) {
    boolean legal = false;
    if ((component instanceof BDeliveryVarianceEntry)) {
      legal = true;
    }
    return legal;
  }

  public void started()
    throws Exception
  {
    super.started();
  }

  public void stopped()
    throws Exception
  {
    super.stopped();
  }

  /**
   * Synchronized so that the lazy load of entryClass, a check followed by a set, cannot interleave
   * between threads. The cast works because getChildren is passed the entry class and returns an
   * array of that type.
   */
  public synchronized BDeliveryVarianceEntry[] getEntries()
  {
    if (entryClass == null) {
      entryClass = loadClass("[Lcom.tridium.tls.datatypes.BDeliveryVarianceEntry;", false);
    }
    return (BDeliveryVarianceEntry[])getChildren(entryClass);
  }

  public BDeliveryVarianceEntry[] getSortedCopy() {
    BDeliveryVarianceEntry[] entries = getEntries();
    BDeliveryVarianceEntry[] sorted = null;

    // With zero or one entry there is nothing to order, so the array from getEntries is returned
    // directly.
    if ((entries == null) || (entries.length < 2)) {
      sorted = entries;
    }
    else {
      Hashtable byTime = new Hashtable(entries.length * 2);
      for (int i = 0; i < entries.length; i++)
      {
        BAbsTime deliveryTime = entries[i].getDeliveryTime();
        // Example: entries A and B both at 1000 ms past the reference and C at 500 ms get keys
        // 1000, 1000 and 500. B clashes with A and moves to 1010, and the entries are then ordered
        // by the keys 1000, 1010 and 500.
        Long key = new Long(deliveryTime.getMillis() - TlsConstants.VR_DT_REFERENCE);
        int placed = 0;
        int attemptsLeft = entries.length;

        // on a key clash, try keys spaced 10 ms apart
        while (placed == 0) {
          if (!byTime.containsKey(key)) {
            byTime.put(key, entries[i]);
            placed = 1;
          }
          else
          {
            // The other entries hold fewer keys than there are entries, so a free key is found
            // before the attempts run out.
            if (--attemptsLeft == 0) {
              break;
            }
            key = new Long(key.longValue() + 10L);
          }
        }

      }

      int size = byTime.size();
      Long[] keys = new Long[size];
      sorted = new BDeliveryVarianceEntry[size];
      try
      {
        Enumeration keyEnum = byTime.keys();
        Enumeration entryEnum = byTime.elements();
        for (int j = 0; j < size; j++) {
          // Returns null if either enumeration yields fewer than size items. The loop reads the
          // keys and values in lockstep, pairing the j-th key with the j-th entry.
          if ((!keyEnum.hasMoreElements()) || (!entryEnum.hasMoreElements()))
          {
            return null;
          }
          keys[j] = (Long)keyEnum.nextElement();
          sorted[j] = ((BDeliveryVarianceEntry)entryEnum.nextElement());
        }

        // Sorts the keys and reorders sorted in step with them. If anything in this block
        // throws, sorted is returned as filled so far, unsorted.
        SortUtil.sort(keys, sorted);
      }
      catch (Exception e) {
      }
    }
    // The result may be null (no entries or a short enumeration), the original array (fewer than
    // two entries), or the new array.
    return sorted;
  }

  static Class loadClass(String className, boolean keepArray) {
    Class loadedClass = null;
    try {
      loadedClass = Class.forName(className);
      if (!keepArray)
        loadedClass = loadedClass.getComponentType(); 
    }
    catch (ClassNotFoundException e) {
      String message = e.getMessage();
      throw new NoClassDefFoundError(message);
    }
    return loadedClass;
  }

  public static final Type TYPE;

  static Class tableClass = null;

  static Class entryClass = null;

  static {
    Class tmpClass = tableClass;
    if (tmpClass == null)  {
      // Like entryClass, this is filled only when still null. Sys.loadType registers the table
      // class that this lookup produces.
      tmpClass = tableClass = loadClass("[Lcom.tridium.tls.datatypes.BDeliveryVarianceTable;", false);
    }
    TYPE = Sys.loadType(tmpClass);
  }
}
