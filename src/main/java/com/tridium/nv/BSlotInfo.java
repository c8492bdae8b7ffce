package com.tridium.nv;

import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 *  BSlotInfo is a simple struct abstracting out information about a 
 *  particular slot's flags, etc.
 */
public final class BSlotInfo
  extends BStruct
{
  /**
   *  The simple slot name of the slot.  This excludes any extra
   *  virtual slot flags like ':Frozen::' or ':Component::'.
   */
  public final static Property slotName          = newProperty( 0, "", null );
  /**
   *  The display name version of the slot name... if it has one.
   */
  public final static Property slotDisplayName   = newProperty( 0, BFormat.DEFAULT, null );
  /**
   *  The ORD to the slot.
   */
  public final static Property slotOrd           = newProperty( 0, BOrd.NULL, null );
  /**
   *  Whether or not the slot is frozen.
   */
  public final static Property isFrozen          = newProperty( 0, false, null );
  /**
   *  Whether or not this slot is a containment associator slot -- the ORD
   *  represents a component vs. a property.
   */
  public final static Property isComponent       = newProperty( 0, false, null );
  /**
   *  Whether or not this slot exposed to us as being ':Writable:'.  This
   *  may differ from the "actual" writable-ness since changes to the 
   *  frozen properties and permissions are not exposed to the 
   *  framework.
   */
  public final static Property isWritable        = newProperty( 0, true, null );
  /**
   *  The type of slot (action, or property) this slot is.
   */
  public final static Property slotType          = newProperty( 0, BSlotType.property, null );
  /**
   *  Whether or not this slot is backed by a Niagara component.
   */
  public final static Property isNiagaraVirtual  = newProperty( 0, false, null );
  /**
   *  TypeSpec of this slot.  Could be blank if this is an action and 
   *  has no parameter.
   */
  public final static Property typeSpec          = newProperty( 0, "", null );
  /**
   *  BFacets of this slot.
   */
  public final static Property facets            = newProperty( 0, BFacets.NULL, null );
  /**
   *  Slot flags as an integer.
   */
  public final static Property slotFlags         = newProperty( 0, 268435456, null );
  /**
   *  TypeSpec of this return type of an action.  Could be blank if
   *  this is a property or if it's an action that returns void.
   */
  public final static Property returnTypeSpec    = newProperty( 0, "", null );

  /**
   *  Return the simple name of this slot.
   */
  public final String getSlotName() { return getString( slotName ); }
  /**
   *  Set the simple name of this slot.
   */
  public final void setSlotName( String v ) { setString( slotName, v, null ); }
  /**
   *  Get the BFormat display name of this slot.
   */
  public final BFormat getSlotDisplayName() { return (BFormat)get( slotDisplayName ); }
  /**
   *  Set the BFormat display name of this slot.
   */
  public final void setSlotDisplayName( BFormat v ) { set( slotDisplayName, v, null ); }
  /**
   *  Get the BOrd to this slot relative to this NvComponent.
   */
  public final BOrd getSlotOrd() { return (BOrd)get( slotOrd ); }
  /**
   *  Set the BOrd to this slot relative to this NvComponent.
   */
  public final void setSlotOrd( BOrd v ) { set( slotOrd, v, null ); }
  /**
   *  Return whether or not this slot is frozen.
   */
  public final boolean getIsFrozen() { return getBoolean( isFrozen ); }
  /**
   *  Set whether or not this slot is frozen.
   */
  public final void setIsFrozen( boolean v ) { setBoolean( isFrozen, v, null ); }
  /**
   *  Return whether or not this slot is a containment association slot.
   */
  public final boolean getIsComponent() { return getBoolean( isComponent ); }
  /**
   *  Set whether or not this slot is a containment association slot.
   */
  public final void setIsComponent( boolean v ) { setBoolean( isComponent, v, null ); }
  /**
   *  Return whether or not this slot is Writable.  This may differ from the
   *  the "actual" value since we are exposed read-only.
   */
  public final boolean getIsWritable() { return getBoolean( isWritable ); }
  /**
   *  Set whether or not this slot is Writable.  This may differ from the
   *  the "actual" value since we are exposed read-only.
   */
  public final void setIsWritable( boolean v ) { setBoolean( isWritable, v, null ); }
  /**
   *  Return the slot type of this slot.
   */
  public final BSlotType getSlotType() { return (BSlotType)get( slotType ); }
  /**
   *  Set the slot type of this slot.
   */
  public final void setSlotType( BSlotType v ) { set( slotType, v, null ); }
  /**
   *  Return whether or not this slot is a Niagara Virtual Action/Property.
   */
  public final boolean getIsNiagaraVirtual() { return getBoolean( isNiagaraVirtual ); }
  /**
   *  Set whether or not this slot is a Niagara virtual action/property.
   */
  public final void setIsNiagaraVirtual( boolean v ) { setBoolean( isNiagaraVirtual, v, null ); }
  /**
   *  Return the typespec of this slot.
   */
  public final String getTypeSpec() { return getString( typeSpec ); }
  /**
   *  Set the typespec of this slot.
   */
  public final void setTypeSpec( String v ) { setString( typeSpec, v, null ); }
  /**
   *  Return the facets for this slot.
   */
  public final BFacets getFacets() { return (BFacets)get( facets ); }
  /**
   *  Set the facets for this slot.
   */
  public final void setFacets( BFacets v ) { set( facets, v, null ); }
  /**
   *  Return the slot flags for this slot.
   */
  public final int getSlotFlags() { return getInt( slotFlags ); }
  /**
   *  Set the slot flags for this slot.
   */
  public final void setSlotFlags( int v ) { setInt( slotFlags, v, null ); }
  /**
   *  Return the type spec for an actions return type.
   */
  public final String getReturnTypeSpec() { return getString( returnTypeSpec ); }
  /**
   *  Set the type spec for an actions return type.
   */
  public final void setReturnTypeSpec( String v ) { setString( returnTypeSpec, v, null ); }

  /**
   *  Return the type for this struct.
   */
  public final Type getType() { return TYPE; }
  /**
   *  The Type of this struct.
   */
  public static final Type TYPE = Sys.loadType( BSlotInfo.class );

////////////////////////////////////////////////////////////////
// Defaults
////////////////////////////////////////////////////////////////
  /**
   *  @exclude
   *  Return the value for this slot.
   */
  public final BValue getDefaultValue() { return val; }
  /**
   *  @exclude
   *  Set the value for this slot.
   */
  public final void setDefaultValue( BValue val ) { this.val = val; }
  /**
   * This is a plain field, not a Property, so it is not among the struct's properties. The
   * getProperties() cursor in BNiagaraVirtualCache.queryCacheInfo therefore never lists it, and no
   * table column is built from it. It stays null until setDefaultValue is called, so callers of
   * getDefaultValue must handle null.
   */
  private BValue val;
}
