package com.tridium.nv.cache;

import com.tridium.data.BDataTable;
import com.tridium.nv.BNiagaraVirtualPolicies;
import com.tridium.nv.BSlotInfo;
import com.tridium.nv.BSlotType;
import com.tridium.nv.NiagaraVirtualUtil;
import com.tridium.nv.VirtualSlotNameParser;

import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.virtual.VirtualPath;

/**
 * This class represents the cached Niagara Virtual slot information.
 */
public abstract class BNiagaraVirtualCache extends BComponent
{
  public final static Action clear = newAction( 144, null );
  /**
   *  Removes the cached entries for a station's virtual ORDs.  The argument
   *  carries the "stationName" and the "vOrds" to remove.
   */
  public final static Action removeFromCache = newAction( 4, new BComponent(), null );
  /**
   *  Return the names of the stations, comma separated.
   */
  public final static Action getStationNames = newAction( 4, null );

  public void clear() { invoke( clear, null, null ); }
  public void removeFromCache( BComponent comp ) { invoke( removeFromCache, comp, null ); }
  public BString getStationNames() { return (BString)invoke( getStationNames, null, null ); }

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BNiagaraVirtualCache.class );

  public final BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std( "database.png" );

////////////////////////////////////////////////////////////////
// Parent
////////////////////////////////////////////////////////////////
  
  public final boolean isParentLegal( BComponent parent )
  {
    // getVirtualPolicies casts the parent to BNiagaraVirtualCachePolicy, so no other parent is
    // accepted.
    return parent instanceof BNiagaraVirtualCachePolicy;
  }

////////////////////////////////////////////////////////////////
// BNiagaraVirtualCache
////////////////////////////////////////////////////////////////

  public IFuture post( Action action, BValue arg, Context cx )
  {
    // Clear is queued on the virtual policies' async queue rather than the default post path. Null
    // is returned, so a caller has no future to wait on.
    if( action == BNiagaraVirtualCache.clear )
    {
      Invocation i = new Invocation( this, action, arg, cx );
      getVirtualPolicies().postAsync( i );
      return null;
    }

    return super.post( action, arg, cx );
  }
  
  /**
   * This is a convenience so that subclasses don't have to cast each time.
   *
   * @return The Virtual Policies that this Cache's parent hangs off of.
   */
  protected final BNiagaraVirtualPolicies getVirtualPolicies()
  {
    // A cache with no parent has nothing to cast, so this call fails for an unparented cache.
    return ((BNiagaraVirtualCachePolicy) getParent()).getVirtualPolicies();
  }
  
  /**
   * The invocation for the removeFromCache action.
   */
  public final void doRemoveFromCache( BComponent comp )
    throws Exception
  {
    // The argument carries the names as dynamic slots. If a slot is missing, get returns null, and
    // a slot of the wrong type fails the cast.
    BString name = (BString)comp.get( "stationName" );
    BOrdList ordList = (BOrdList)comp.get( "vOrds" );
    
    // If either slot is missing, the whole call is rejected before anything is removed.
    if( name == null || ordList == null )
    {
      throw new Exception( "Invalid Remove From Cache Action Call!" );
    }
    
    remove( name.getString(), ordList.toArray() );
  }
  
  /**
   * The invocation for the getStationNames action.
   */
  public final BString doGetStationNames()
  {
    String[] names = getVirtualPolicies().getStationNames();

    // For example, the names {"a", "b"} become "a,b".
    return BString.make( TextUtil.join( names, ',' ) );
  }
  
  /**
   * Creates a table summary of the cached slot information for the given
   * station with all fields.
   */
  public final static BITable queryCacheInfo( OrdTarget in, BString stationName )
  {
    // The ORD target must resolve to a BNiagaraVirtualCache, or this cast throws.
    BNiagaraVirtualCache cache = (BNiagaraVirtualCache)in.get();
    
    // Get all the cached information for the station passed in.
    CachedSlotInfo[] cachedSlots = cache.lookup( stationName.getString() );
    
    BDataTable summaryTable = new BDataTable();
    
    // The table columns are the actual slot ORD and then the BSlotInfo struct's properties.
    summaryTable.addColumn( "path", BString.TYPE, 0, BFacets.NULL );
    // A fresh instance is used only to list the property columns. Each row below must set exactly
    // one value per column, in the same cursor order, after the leading path cell.
    BSlotInfo dummy = new BSlotInfo();
    SlotCursor c = dummy.getProperties();
    while( c.next() )
    {
      Property p = c.property();
      // Every column is string typed because each cell is stored as a BString, but the original
      // flags and facets are kept for display.
      summaryTable.addColumn( p.getName(), BString.TYPE, p.getDefaultFlags(), p.getFacets() );
    }
    
    summaryTable.startRows();
    // Build the table rows.
    for( int i = 0; i < cachedSlots.length; ++i )
    {
      summaryTable.startRow();
      // This fills the leading "path" column.
      summaryTable.set( cachedSlots[i].vOrd.toString(), BFacets.NULL );
      
      c = cachedSlots[i].info.getProperties();
      while( c.next() )
      {
        BString val;
        
        // Special since it's an array of bit flags.. show as readable string.
        if( c.property() == BSlotInfo.slotFlags )
        {
          // The flags int would otherwise print as a bare number, so it is rendered as flag names.
          val = BString.make( Flags.toDisplayString( c.getInt(), null ) );
        }
        else
        {
          val = BString.make( c.get().toString() );
        }
        
        summaryTable.set( val, BFacets.NULL );
      }
      summaryTable.endRow();
    }
 
    return summaryTable;
  }
  
  /*
   *  lookup
   *
   *  Attempt to return slot information about a particular station's
   *  virtual slot.  If the cache has no entry for it, the slot
   *  information is parsed from the virtual slot name of the ORD.
   */
  public final BSlotInfo lookup( String stationId, BOrd slot )
    throws Exception
  {
    // A cache hit always wins, and the name is parsed only on a miss. Parsed results are not
    // written back to the cache here.
    BSlotInfo info = doLookup( stationId, slot );
    
    // If we couldn't find it because it wasn't in the cache, then let's try to manually resolve
    // it by parsing the name.
    if( info == null )
    {
      // Okay, not able to resolve it in the cache.  Now let's try to manually pull it out.
      VirtualPath vPath = NiagaraVirtualUtil.toVirtualPath( slot );
      // An ORD that does not decode to a virtual path is an error, not a miss.
      if( vPath == null )
      {
        throw new Exception( "Invalid ORD. Could not decode for Virtual Cache Lookup!" );
      }
      
      String slotName = NiagaraVirtualUtil.getPathNameFromVirtualPath( vPath );
      // If the parser rejects the name, the exception is swallowed and info stays null, because
      // parse() runs before info is created.
      try
      {
        VirtualSlotNameParser vParsed = VirtualSlotNameParser.make( slotName ).parse();
        
        info = new BSlotInfo();
        info.setSlotName( vParsed.getSlotName() );
        info.setIsFrozen( vParsed.isFrozen() );
        info.setIsComponent( vParsed.isComponent() );
        // Only non-component slots read writability from the nVirtualW facet, and they are
        // read-only when that facet is absent. Components keep the default of true.
        if( !info.getIsComponent() )
        {
          info.setIsWritable( vParsed.getFacets().getb( "nVirtualW", false ) );
        }
        info.setSlotType( vParsed.isAction() ? BSlotType.action : BSlotType.property );
        info.setTypeSpec( vParsed.getTypeSpec() );
        info.setFacets( vParsed.getFacets() );
        // The parsed flags are OR'd onto the default slot flags instead of replacing them.
        info.setSlotFlags( info.getSlotFlags() | vParsed.getFlags() );
        info.setReturnTypeSpec( vParsed.getReturnTypeSpec() );
      }
      catch( Exception ex )
      {
        // Oops.. that was not a Vanilla niagara slotname...
      }
    }

    // The result is null when the cache has no entry and the slot name cannot be parsed.
    return info;
  }
  /*
   *  doLookup
   *
   *  Return the cached slot information, or null if it isn't cached.
   */
  public abstract BSlotInfo doLookup( String stationId, BOrd slot )
    throws Exception;
  /**
   *  Lookup the virtual slotName cache for all entries associated with
   *  the specified station name.
   */
  protected abstract CachedSlotInfo[] lookup( String stationName );
  /**
   *  update
   *
   *  Update the specified stationName slot with this BSlotInfo.
   */
  public abstract void update( String stationId, BOrd slot, BSlotInfo info );
  /**
   *  remove
   *
   *  remove the vOrds from the cache for the give stationName.  This is
   *  a bulk clear.
   */
  public abstract void remove( String stationId, BOrd[] vOrds );
  /**
   *  clear
   *
   *  remove all entries from the virtual component cache slot, so that
   *  it is completely empty.
   */
  public abstract void doClear()
    throws Exception;
    
  /**
   * A cached virtual ORD together with its slot information.
   */
  protected final static class CachedSlotInfo
  {
    /**
     * These fields are read directly by queryCacheInfo, so they must be set at construction.
     */
    BOrd vOrd;
    BSlotInfo info;
  
    protected CachedSlotInfo( BOrd o, BSlotInfo i )
    {
      vOrd = o;
      info = i;
    }
  }
}
