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
 *  The table component for holding in-tank inventory entries
 *
 */

public class BInTankInventoryTable
    extends BComponent
{

////////////////////////////////////////////////////////////////
// Class type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(tableClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankInventoryTable;", false));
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
    public boolean isChildLegal(BComponent child) {
        if ( child instanceof BInTankInventoryEntry )  return true;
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
     public synchronized BInTankInventoryEntry[] getEntries()
    {
        // entryClass is loaded on the first call and then reused. Every caller stores the same
        // class, so a repeated load does no harm.
        return (BInTankInventoryEntry[])getChildren(entryClass == null ? entryClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankInventoryEntry;", false) : entryClass);
    }
         static Class entryClass;

    /**
     * Orders entries by read time, keyed as millis minus VR_DT_REFERENCE. A null or one-entry
     * result comes back exactly as getEntries returned it.
     */
    public BInTankInventoryEntry[] getSortedCopy()
    {
        //get this table's entries
        BInTankInventoryEntry [] entries = getEntries();
        BInTankInventoryEntry [] sortedEntries;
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
                // A taken key is moved 10 ms later. The other entries hold fewer keys than there
                // are entries, so every entry is put in the table.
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
            sortedEntries = new BInTankInventoryEntry[size];

            // SortUtil.sort compares the keys as numbers and moves each entry with its key.
            // If anything throws, the array is returned as filled so far, unsorted.
            try
            {
                // For an unmodified Hashtable, keys() and elements() walk the same order, so
                // keys[x] stays paired with sortedEntries[x].
                Enumeration keyList = ht.keys();
                Enumeration valueList = ht.elements();

                for (int x = 0; x < size; x++)
                {
                    if ( !(keyList.hasMoreElements()) || !(valueList.hasMoreElements()) )
                        return null;
                    keys[x] = (Long)keyList.nextElement();
                    sortedEntries[x] = (BInTankInventoryEntry)valueList.nextElement();
                }

                //sort
                SortUtil.sort(keys,sortedEntries);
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
        // The names are array descriptors. With isArray false, forName loads the array class and
        // its element class is returned, so "[Lx;" yields x. A missing class becomes
        // NoClassDefFoundError, which fails the type's initialization.
        try {
            Class c = Class.forName(className);
            return isArray ? c : c.getComponentType();
        }
        catch(ClassNotFoundException e) {
    	    throw new NoClassDefFoundError(e.getMessage()); }
    }


}
