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
 *  The table component for holding in-tank status entries
 *
 */

public class BInTankStatusTable
    extends BComponent
{

////////////////////////////////////////////////////////////////
// Class type
////////////////////////////////////////////////////////////////
    private Random random;

    public static final Type TYPE = Sys.loadType(tableClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankStatusTable;", false));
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
        if ( child instanceof BInTankStatusEntry )  return true;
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
    public synchronized BInTankStatusEntry[] getEntries()
    {
        // The element class is loaded lazily and cached. Concurrent first calls all store the same
        // class.
        return (BInTankStatusEntry[])getChildren(entryClass == null ? entryClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankStatusEntry;", false) : entryClass);
    }
         static Class entryClass;

    /**
     * Orders entries by read time minus VR_DT_REFERENCE. With no entries or a single entry,
     * getEntries' array is returned unchanged.
     */
    public BInTankStatusEntry[] getSortedCopy()
    {
        //get this table's entries
        BInTankStatusEntry [] entries = getEntries();
        BInTankStatusEntry [] sortedEntries;
        if (entries != null && entries.length >= 2)
        {
            //first, lets put them in a hashtable, so they can be sorted before they get put into the database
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
                // On a key clash, the key is pushed 10 ms later. The other entries hold fewer keys
                // than there are entries, so every entry is added.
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
            sortedEntries = new BInTankStatusEntry[size];

            // Entries end up in the order of their keys. Any exception returns the
            // partly filled, unsorted array.
            try
            {
                // The pairing of keys[x] with sortedEntries[x] relies on keys() and elements() of
                // an unmodified Hashtable enumerating in the same order.
                Enumeration keyList = ht.keys();
                Enumeration valueList = ht.elements();

                for (int x = 0; x < size; x++)
                {
                    if ( !(keyList.hasMoreElements()) || !(valueList.hasMoreElements()) )
                        return null;
                    keys[x] = (Long)keyList.nextElement();
                    sortedEntries[x] = (BInTankStatusEntry)valueList.nextElement();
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


   /**
    * random is created by the instance initializer, so it is set for every instance whichever
    * constructor runs.
    */
   public long getNextRandomNum()
   {
       return random.nextLong();
   }




////////////////////////////////////////////////////////////////
// standard code
////////////////////////////////////////////////////////////////
    static Class loadClass(String className, boolean isArray) {
        // "[Lx;" loads the array class, and its element x is returned. A missing class is rethrown
        // as NoClassDefFoundError.
        try {
            Class c = Class.forName(className);
            return isArray ? c : c.getComponentType();
        }
        catch(ClassNotFoundException e) {
    	    throw new NoClassDefFoundError(e.getMessage()); }
    }
//////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////
    {initRandom();}
    /**
     * Each table gets its own Random with a default seed.
     */
    private final void initRandom() { random = new Random(); }

}
