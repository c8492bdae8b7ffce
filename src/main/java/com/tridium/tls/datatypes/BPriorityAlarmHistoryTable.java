package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.SortUtil;

/**
 *  A BComponent implementation of the Priority Alarm Table in
 *  the external Tank Level System
 */
public class BPriorityAlarmHistoryTable extends BComponent
  implements TlsConstants
{

    ////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BPriorityAlarmHistoryTable.class);

    private Random random; 

    private final void initRandom() 
    {
      random = new Random();
    }

    ////////////////////////////////////////////////////////////
    // BComponent 
    ////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    public boolean isChildLegal(BComponent child)
    {
        if( child instanceof BPriorityAlarmHistoryEntry ) return true;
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

    ////////////////////////////////////////////////////////////
    // Child
    ////////////////////////////////////////////////////////////

    public synchronized BPriorityAlarmHistoryEntry[] getEntries()  
    {
      return (BPriorityAlarmHistoryEntry[])getChildren(BPriorityAlarmHistoryEntry.class);
    }
    
    /**
     * Returns the entries ordered by their occurrence-time keys, each made unique. Fewer than two
     * entries come back in their original order.
     */
    public BPriorityAlarmHistoryEntry[] getSortedCopy()  
    {
      BPriorityAlarmHistoryEntry[] unsorted =  getEntries();

      // nothing to sort
      if (unsorted==null || unsorted.length<2) return(unsorted);
        
      Hashtable ht = new Hashtable(unsorted.length*2);
      for (int cnt=0;cnt<unsorted.length;cnt++) 
      {
        BAbsTime abst = unsorted[cnt].getDateTimeOccurred();  //milliseconds
        Long key = new Long(abst.getMillis()-VR_DT_REFERENCE);
        boolean success = false;
        int permutations = unsorted.length;  // enough retries for colliding keys
        // A key that is already taken moves up by 10 ms. The other entries hold fewer keys than
        // there are entries, so every entry gets one.
        while (!success) 
        {
          if (!ht.containsKey(key) ) 
          {
            ht.put(key, unsorted[cnt]);
            success=true;
          }
          else 
          {
            if (--permutations==0) break;
            key = new Long( key.longValue()+10L );  // hack to enforce unique
          }
        }
      }

      int elems = ht.size(); 
      Long[] keys = new Long[elems];  
      BPriorityAlarmHistoryEntry[] sorted = new BPriorityAlarmHistoryEntry[elems]; 

      try {
        Enumeration eKeys = ht.keys();
        Enumeration eVals = ht.elements();
        // keys[cnt] must pair with sorted[cnt]. This relies on keys() and elements() of the
        // unchanged table enumerating in step.
        for (int cnt =0; cnt<elems; cnt++) 
        {
            if (!eKeys.hasMoreElements()) return(null);
            if (!eVals.hasMoreElements()) return(null);

            keys[cnt] = (Long)eKeys.nextElement();
            sorted[cnt] = (BPriorityAlarmHistoryEntry)eVals.nextElement();
        }
        SortUtil.sort(keys,sorted);
      }
      catch (Exception e) 
      {
        // anything, return the best we've got
        return(sorted);
      }
      return(sorted);
    }

    ////////////////////////////////////////////////////////////
    // Operations
    ////////////////////////////////////////////////////////////

    public long   getNextRandomNum() { return(random.nextLong()); }

    ////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////

    /** Default constructor */
    public BPriorityAlarmHistoryTable() 
    { 
      initRandom(); 
    }
}
