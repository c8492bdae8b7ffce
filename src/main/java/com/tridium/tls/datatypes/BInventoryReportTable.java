package com.tridium.tls.datatypes;

import com.tridium.tls.TlsConstants;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.SortUtil;

/**
 *  The table component for holding inventory report entries
 *
 */

public class BInventoryReportTable
    extends BComponent
{

////////////////////////////////////////////////////////////////
// Class type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(tableClass = loadClass("[Lcom.tridium.tls.datatypes.BInventoryReportTable;", false));
    static Class tableClass;

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    @Override
    public Type getType()
    {
        return TYPE;
    }
////////////////////////////////////////////////////////////////
// isLegalChild()
////////////////////////////////////////////////////////////////
    @Override
    public boolean isChildLegal(BComponent child)
    {
        if ( child instanceof BInventoryReportEntry )  return true;
        return false;
    }

////////////////////////////////////////////////////////////////
// started()
////////////////////////////////////////////////////////////////
    @Override
    public void started()
        throws Exception
    {
        super.started();
    }

////////////////////////////////////////////////////////////////
// Stopped()
////////////////////////////////////////////////////////////////
    @Override
    public void stopped()
        throws Exception
    {
        super.stopped();
    }


////////////////////////////////////////////////////////////////
// Component Access
////////////////////////////////////////////////////////////////
     public synchronized BInventoryReportEntry[] getEntries()
    {
        // The class is looaded once and kept in entryClass. Repeated loads store the same value.
        return (BInventoryReportEntry[])getChildren(entryClass == null ? entryClass = loadClass("[Lcom.tridium.tls.datatypes.BInventoryReportEntry;", false) : entryClass);
    }
         static Class entryClass;

    /**
     * Returns entries ordered by read time, with VR_DT_REFERENCE subtracted from the millis. Null
     * or a single entry is returned as getEntries gave it.
     */
    public BInventoryReportEntry[] getSortedCopy()
    {
        //get this table's entries
        BInventoryReportEntry [] entries = getEntries();
        BInventoryReportEntry [] sortedEntries;
        if (entries != null && entries.length >= 2)
        {
            //first, lets put them in a hashtable, . so they can be sorted before they get put into the database
            Hashtable ht = new Hashtable(entries.length * 2);
            Long key;
            BAbsTime readTime;
            int columnNumberCounter = 10;
            for (int x = 0; x<entries.length; x++)
            {
                //get the readTime, of the entry
                readTime = entries[x].getReadTime();
                key = new Long(readTime.getMillis() - TlsConstants.VR_DT_REFERENCE);
                //unique number detection
                boolean unique = false;
                // Each clash moves the key 10 ms later. The other entries hold fewer keys than
                // there are entries, so every entry finds a free key.
                int repeatCount = entries.length;
                while ( unique == false)
                {
                    if( ht.containsKey(key) )
                    {
                        repeatCount -= 1;
                        if (repeatCount == 0) break;
                        long temp = key.longValue() + columnNumberCounter;
                        key = new Long(temp);
                    }
                    else
                    {
                        ht.put(key, entries[x]);
                        unique = true;
                    }
                }
            }
            //now that its all in the hashtable, lets zip it into an array and then sort it
            int size = ht.size();
            Long keys [] = new Long[size];
            sortedEntries = new BInventoryReportEntry[size];

            // The sort compares keys as numbers, and each entry is then placed by its sorted
            // key. On any exception, the array is returned partly filled and unsorted.
            try
            {
                // keys() and elements() on a Hashtable that is not being changed enumerate in
                // matching order, which keeps keys[x] and sortedEntries[x] together.
                Enumeration keyList = ht.keys();
                Enumeration valueList = ht.elements();

                for (int x = 0; x < size; x++)
                {
                    if ( !(keyList.hasMoreElements()) || !(valueList.hasMoreElements()) )
                        return null;
                    keys[x] = (Long)keyList.nextElement();
                    sortedEntries[x] = (BInventoryReportEntry)valueList.nextElement();
                }

                //sort
                Arrays.sort(keys);
                for (int x = 0; x < size; x++)
                    sortedEntries[x] = (BInventoryReportEntry)ht.get(keys[x]);
            }
            catch (Exception e)
            {
                //if we had a problem with the Enumeration, just return the array as is
                return sortedEntries;
            }
            return sortedEntries;
        }
        //else just return the original
        else
            return entries;

    }




////////////////////////////////////////////////////////////////
// standard code
////////////////////////////////////////////////////////////////
    static Class loadClass(String className, boolean isArray) {
        // forName loads the named array class, and its element class is returned.
        // ClassNotFoundException is rethrown as NoClassDefFoundError.
        try {
            Class c = Class.forName(className);
            return isArray ? c : c.getComponentType();
        }
        catch(ClassNotFoundException e) {
    	    throw new NoClassDefFoundError(e.getMessage()); }
    }


}
