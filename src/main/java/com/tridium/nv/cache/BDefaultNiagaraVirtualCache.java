/*
 * Keeps the virtual cache as BNvaEntry children keyed by station name and virtual ord. update
 * replaces any entry with the same key, and every lookup scans the children linearly. update,
 * remove and doClear synchronize on the cache, while doLookup and the per-station lookup do not.
 */
package com.tridium.nv.cache;

import java.util.ArrayList;

import com.tridium.nv.BSlotInfo;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The default virtual cache: one BNvaEntry child per cached station and
 * virtual ord, so the cache is saved with the station.
 */
public class BDefaultNiagaraVirtualCache extends BNiagaraVirtualCache
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BDefaultNiagaraVirtualCache.class );

  public BSlotInfo doLookup( String stationId, BOrd slot )
  {
    BNvaEntry e = find( stationId, slot );
    return e == null ? null : e.getSlotInfo();
  }

  protected CachedSlotInfo[] lookup( String stationName )
  {
    ArrayList acc = new ArrayList();
    BNvaEntry[] entries = entries();
    for( int i = 0; i < entries.length; ++i )
      if( entries[i].getStationName().equals( stationName ) )
        acc.add( new CachedSlotInfo( entries[i].getVirtualOrd(), entries[i].getSlotInfo() ) );
    return (CachedSlotInfo[])acc.toArray( new CachedSlotInfo[acc.size()] );
  }

  public synchronized void update( String stationId, BOrd slot, BSlotInfo info )
  {
    BNvaEntry old = find( stationId, slot );
    // Removing the old entry first keeps one entry per station and ord, since find returns only
    // the first match.
    if( old != null ) remove( old );
    add( null, BNvaEntry.make( stationId, slot, info ) );
  }

  public synchronized void remove( String stationId, BOrd[] vOrds )
  {
    for( int i = 0; i < vOrds.length; ++i )
    {
      BNvaEntry e = find( stationId, vOrds[i] );
      // An ord with no entry is skipped, so removing an unknown ord does nothing.
      if( e != null ) remove( e );
    }
  }

  public synchronized void doClear()
  {
    BNvaEntry[] entries = entries();
    // Removes each child from the array read once before the loop.
    for( int i = 0; i < entries.length; ++i ) remove( entries[i] );
  }

  private BNvaEntry find( String stationId, BOrd slot )
  {
    BNvaEntry[] entries = entries();
    for( int i = 0; i < entries.length; ++i )
      if( entries[i].getStationName().equals( stationId ) && entries[i].getVirtualOrd().equals( slot ) )
        return entries[i];
    return null;
  }

  private BNvaEntry[] entries()
  {
    return (BNvaEntry[])getChildren( BNvaEntry.class );
  }
}
