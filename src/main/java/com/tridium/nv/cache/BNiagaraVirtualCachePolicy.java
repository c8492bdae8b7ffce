/*
 * Keeps a cache component in line with a configured cache type. The cacheType property names a
 * type spec and targets NiagaraVirtualCache types; the cache property holds the live cache
 * instance. When the policies service starts, and whenever cacheType changes while the component
 * is running, checkCacheType compares the spec's resolved type with the current cache's type. If
 * they differ, it installs a new instance of the configured type.
 */
package com.tridium.nv.cache;

import com.tridium.nv.BNiagaraVirtualPolicy;

import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 *  BNiagaraVirtualCachePolicy manages the caching of Virtual Slot information for the 
 *  NiagaraVirtual Component.  The cache component is replaced whenever the
 *  configured cache type changes.
 */
public final class BNiagaraVirtualCachePolicy extends BNiagaraVirtualPolicy
{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  public static final Property cacheType = newProperty( 0, 
      BTypeSpec.make( "niagaraVirtual:DefaultNiagaraVirtualCache" ),
      BFacets.make( "targetType", BString.make( "niagaraVirtual:NiagaraVirtualCache" ) ) );

  /**
   * The default cache instance, kept unless checkCacheType finds its type differs from the
   * configured spec.
   */
  public static final Property cache = newProperty( 0, new BDefaultNiagaraVirtualCache(), null );

  public final BTypeSpec getCacheType() { return (BTypeSpec)get( cacheType ); }
  public final void setCacheType( BTypeSpec v ) { set( cacheType, v, null ); }

  public final BNiagaraVirtualCache getCache()
  {
    return (BNiagaraVirtualCache)get( cache );
  }
  public final void setCache( BNiagaraVirtualCache v )
  {
    set( cache, v, null );
  }

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BNiagaraVirtualCachePolicy.class );
  
  public final String getPolicyName()
  {
    return "cachePolicy";
  }
  
  public final void policiesServiceStarted()
    throws Exception  
  {
    checkCacheType();
  }
  
  public final void changed( Property p, Context cx )
  {
    // Edits made before the component runs are not acted on here; policiesServiceStarted performs
    // the same check at startup instead.
    if( isRunning() )
    {
      if( p == cacheType )
      {
        checkCacheType();
      }
    }
  }
  
  /**
   * Replaces the cache when it isn't of the configured cache type.
   */
  private final void checkCacheType()
  {
    // An exact type match is required, so a cache whose type is a subclass of the configured type
    // is still replaced.
    if( !getCacheType().getResolvedType().equals( getCache().getType() ) )
    {
      // The old cache component, with everything it held, is swapped for a fresh instance of the
      // configured type.
      setCache( (BNiagaraVirtualCache) getCacheType().getInstance() );
    }  
  }
}
