/*
 * Bundles a station name, a virtual ORD and that slot's BSlotInfo into a single struct, so a
 * Niagara Virtual Action's slot information can be stored as one value. The static make method
 * fills in all three properties and stores a copy of the given info rather than the caller's own
 * instance.
 */
package com.tridium.nv.cache;

import com.tridium.nv.BSlotInfo;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BNvaEntry is a class that is used to hold a Niagara Virtual Action in 
 *  the NVA table.
 */
public final class BNvaEntry extends BStruct
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////
  
  public final static Property stationName = newProperty( 0, "", null );
  public final static Property virtualOrd  = newProperty( 0, BOrd.NULL, null );
  /**
   * Each entry starts with its own default BSlotInfo until one is set.
   */
  public final static Property slotInfo    = newProperty( 0, new BSlotInfo(), null );

  public final String getStationName() { return getString( stationName ); }
  public final void setStationName( String v ) { setString( stationName, v, null ); }

  public final BOrd getVirtualOrd() { return (BOrd)get( virtualOrd ); }
  public final void setVirtualOrd( BOrd v ) { set( virtualOrd, v, null ); }

  public final BSlotInfo getSlotInfo() { return (BSlotInfo)get( slotInfo ); }
  public final void setSlotInfo( BSlotInfo v ) { set( slotInfo, v, null ); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNvaEntry.class);

////////////////////////////////////////////////////////////////
// Statics
////////////////////////////////////////////////////////////////
  /**
   *  Creates an entry holding a copy of the given slot info.
   */
  public final static BNvaEntry make( String stationName, BOrd slot, BSlotInfo info )
  {
    BNvaEntry c = new BNvaEntry();
    c.setStationName( stationName );
    c.setVirtualOrd( slot );
    // The entry stores a copy of the caller's info, so later changes to the caller's struct don't
    // reach the stored entry, and changes to the entry don't reach the caller's struct.
    c.setSlotInfo( (BSlotInfo)info.newCopy( true ) );
    
    return c;
  }
}
