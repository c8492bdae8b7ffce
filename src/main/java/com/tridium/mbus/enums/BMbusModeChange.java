/*
 * Frozen enum with two values for whether a command can change the meter's readout mode: incapable
 * (0) or capable (1).
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Whether a command can switch the meter's readout mode.
 */
public final class BMbusModeChange
  extends BFrozenEnum
{
  public static final int INCAPABLE = 0;
  public static final int CAPABLE = 1;

  public static final BMbusModeChange incapable = new BMbusModeChange(INCAPABLE);
  public static final BMbusModeChange capable = new BMbusModeChange(CAPABLE);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusModeChange.class);

  private BMbusModeChange(int ordinal) { super(ordinal); }
}
