/*
 * A frozen enum with two ordinals, cold start (0) and warm start (1), with coldStart as DEFAULT.
 * Both make methods resolve a value through the range of coldStart, so they return the shared
 * constants rather than new instances.
 */
package com.tridium.bacnetAws.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BReinitializeCommand enumerates the reinitialize commands
 * (cold start and warm start).
 */
public final class BReinitializeCommand extends BFrozenEnum {
  public static final int COLD_START   = 0;
  public static final int WARM_START   = 1;
  
  private BReinitializeCommand(int value) { super(value); }
  
  public static final BReinitializeCommand coldStart      = new BReinitializeCommand(COLD_START);
  public static final BReinitializeCommand warmStart      = new BReinitializeCommand(WARM_START);
  
  /**
   * Looks up the constant for an ordinal in the enum range, so make(1) returns warmStart.
   */
  public static final BReinitializeCommand make(int ordinal) 
    {
      return (BReinitializeCommand)coldStart.getRange().get(ordinal, false);
    }

  public static final BReinitializeCommand make(String tag)
  {
      return (BReinitializeCommand)coldStart.getRange().get(tag);
  }

  // Type
  public final Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BReinitializeCommand.class);
    
  public static final BReinitializeCommand DEFAULT = coldStart;
}
