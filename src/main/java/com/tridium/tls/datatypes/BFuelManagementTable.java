/*
 * Keeps fuel management entries as its only permitted children and returns them either as
 * getChildren gives them or ordered by record time. getEntries loads the entry class on first use
 * and fetches the matching children. getSortedCopy turns each entry's time into a millisecond key,
 * steps past existing keys by 10 ms, then sorts the entries by key. TYPE is registered in a static
 * block.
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
 * Container of fuel management entries.
 */
public class BFuelManagementTable extends BComponent
{
  public BFuelManagementTable()
  {
  }

  public Type getType()
  {
    return TYPE;
  }

  /**
   * Only BFuelManagementEntry children are accepted, which keeps the cast in getEntries valid.
   */
  public boolean isChildLegal(BComponent component) {
    boolean legal = false;
    if ((component instanceof BFuelManagementEntry)) {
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
   * Synchronized so that two callers cannot both find entryClass null and load it at the same
   * time. getChildren receives the element class, so the array it returns can be cast to the entry
   * array type.
   */
  public synchronized BFuelManagementEntry[] getEntries()
  {
    if (entryClass == null) {
      entryClass = loadClass("[Lcom.tridium.tls.datatypes.BFuelManagementEntry;", false);
    }
    return (BFuelManagementEntry[])getChildren(entryClass);
  }

  public BFuelManagementEntry[] getSortedCopy() {
    BFuelManagementEntry[] entries = getEntries();
    BFuelManagementEntry[] sorted = null;

    // A null result or a single entry needs no ordering, so the getEntries array goes back
    // unchanged.
    if ((entries == null) || (entries.length < 2)) {
      sorted = entries;
    }
    else {
      // The initial capacity is twice the number of entries, which leaves room for one key per
      // entry.
      Hashtable byTime = new Hashtable(entries.length * 2);
      for (int i = 0; i < entries.length; i++)
      {
        BAbsTime currentDateTime = entries[i].getCurrentDateTime();
        // Example: entries X and Y both at 2000 ms past the reference and Z at 2000 ms as well get
        // keys 2000, 2010 and 2020. Each later entry steps one more 10 ms slot past the keys
        // already taken.
        Long key = new Long(currentDateTime.getMillis() - TlsConstants.VR_DT_REFERENCE);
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

      // Key and entry arrays are sized from the table, so each key has exactly one entry slot
      // beside it.
      int size = byTime.size();
      Long[] keys = new Long[size];
      sorted = new BFuelManagementEntry[size];
      try
      {
        Enumeration keyEnum = byTime.keys();
        Enumeration entryEnum = byTime.elements();
        for (int j = 0; j < size; j++) {
          if ((!keyEnum.hasMoreElements()) || (!entryEnum.hasMoreElements()))
          {
            // If either enumeration runs out before size items, the method gives up and returns
            // null instead of a partly filled array.
            return null;
          }
          keys[j] = (Long)keyEnum.nextElement();
          sorted[j] = ((BFuelManagementEntry)entryEnum.nextElement());
        }

        // Sorts the keys and reorders sorted to match. If anything in this block throws,
        // sorted is returned as filled so far, unsorted.
        SortUtil.sort(keys, sorted);
      }
      catch (Exception e) {
      }
    }
    // The caller may receive null, the unchanged array from getEntries, or the newly built array.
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
      // This resolves BFuelManagementTable from its array name while the cache is empty, then
      // registers it with Sys.loadType.
      tmpClass = tableClass = loadClass("[Lcom.tridium.tls.datatypes.BFuelManagementTable;", false);
    }
    TYPE = Sys.loadType(tmpClass);
  }
}
