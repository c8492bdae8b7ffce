/*
 * A frozen enum with two values, property and action, whose ordinals are the PROPERTY and ACTION
 * constants; make maps an ordinal back to its shared instance.
 */
package com.tridium.nv;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The kind of a virtual slot: a property or an action.
 */
public final class BSlotType extends BFrozenEnum
{
  public static final int PROPERTY = 0;
  public static final int ACTION   = 1;

  private BSlotType( int value ) { super( value ); }

  public static final BSlotType property = new BSlotType( PROPERTY );
  public static final BSlotType action   = new BSlotType( ACTION );

  public static final BSlotType make( int ordinal )
  {
    // Looks the ordinal up in the range both values share, so make(1) returns the action instance
    // itself.
    return (BSlotType)property.getRange().get( ordinal, false );
  }

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BSlotType.class );

  public static final BSlotType DEFAULT = property;
}
