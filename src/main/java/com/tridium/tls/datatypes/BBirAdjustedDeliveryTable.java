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
 * Container whose children may only be BBirAdjustedDeliveryEntry components.
 */
public class BBirAdjustedDeliveryTable extends BComponent
{

  ////////////////////////////////////////////////////////////////
  // Component
  ////////////////////////////////////////////////////////////////

  public boolean isChildLegal(BComponent kid)
  {
    if (kid instanceof BBirAdjustedDeliveryEntry) return true;     
    return false;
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

  ////////////////////////////////////////////////////////////////
  // Entries
  ////////////////////////////////////////////////////////////////

  /**
   * Get an array of all the entry objects in this table.
   * @return an array of BBirAdjustedDeliveryEntry
   */
  public synchronized BBirAdjustedDeliveryEntry[] getEntries()
  {
    // getChildren is given the entry class resolved from the array-class name and cached in
    // entryClass on first use.
    BBirAdjustedDeliveryEntry[] anArray = 
      (BBirAdjustedDeliveryEntry[])getChildren(entryClass == null ?  (entryClass = classForName("[Lcom.tridium.tls.datatypes.BBirAdjustedDeliveryEntry;",false)) : entryClass  );
    return anArray;
  }
  
  /**
   * Get a sorted copy of all the entry objects in this table.
   * @return a sorted copy of the arrays or null if failure
   */
  public BBirAdjustedDeliveryEntry[] getSortedCopy()
  {
    BBirAdjustedDeliveryEntry[] anArray = getEntries();
    // Null, or fewer than two entries, comes back as the same array rather than a copy.
    if(anArray == null || anArray.length < 2) return anArray;
    Hashtable<Long, BBirAdjustedDeliveryEntry> htable =
      new Hashtable<Long, BBirAdjustedDeliveryEntry>(anArray.length*2);
    for(int i=0; i < anArray.length; i++)
    {
      BAbsTime lTime = anArray[i].getStartDateTime();
      // The key is the start time in milliseconds relative to TlsConstants.VR_DT_REFERENCE, so the
      // order is by start time, not by the end time that getHTKey uses.
      Long theTime = new Long(lTime.getMillis() - TlsConstants.VR_DT_REFERENCE);
      boolean added = false;
      int attempt = anArray.length;
      while(!added) // on a key collision, shift the key by 10 ms
      {
        // The other entries hold fewer keys than there are entries, so every entry finds a free
        // key.
        if(!htable.containsKey(theTime)) 
        {
          htable.put(theTime, anArray[i]);
          added = true;
        } 
        else 
          if(((--attempt)==0))
            break ;
          else
           theTime = new Long(theTime.longValue()+10);
      }
    }
    
    // proceed by pulling all the entry objects out of the hashtable to create the array
    
    int size = htable.size();
    Long[] keys = new Long[size];
    BBirAdjustedDeliveryEntry[] someEntries = new BBirAdjustedDeliveryEntry[size];
    Enumeration<Long> enm1 = htable.keys();
    Enumeration<BBirAdjustedDeliveryEntry> enm2 = htable.elements();
    // Any exception below returns someEntries as filled so far, possibly unsorted.
    try {
    for (int i = 0; i < size; i += 1)
    {
      // Index i pairs each key with its entry, relying on keys() and elements() walking the same
      // unchanged Hashtable in the same order. If either runs short, null is returned.
      if (!enm1.hasMoreElements() || !enm2.hasMoreElements())
        return null;
      keys[i] = enm1.nextElement();
      someEntries[i] = enm2.nextElement();
    }
    // The entries are reordered in step with the Long keys.
    SortUtil.sort(keys, someEntries);
    return someEntries;
    } catch (Exception e) { return someEntries; }
  }
  
  static Class classForName(String s, boolean withArrayBrackets)
  {
    try
    {
      Class clazz = Class.forName(s);
      if (withArrayBrackets) return clazz;
      else return clazz.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  static Class tableClass;
  static Class entryClass;  
  public static final Type TYPE = Sys.loadType(tableClass == null ?  (tableClass = classForName("[Lcom.tridium.tls.datatypes.BBirAdjustedDeliveryTable;",false)) : tableClass  );
}
