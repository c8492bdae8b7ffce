/*
 * Frozen enum of the three ways a device is addressed; only primary sends to the device's primary
 * address, while secondary and secondaryExtended both address 0xFD in MbusMessage and take the
 * same SND_UD ping path.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * M-Bus addressing of a device: by primary address, or selected by its secondary address.
 */
public final class BMbusAddressing
  extends BFrozenEnum
{
  public static final int PRIMARY = 0;
  public static final int SECONDARY = 1;
  public static final int SECONDARYEXTENDED = 2;

  public static final BMbusAddressing primary = new BMbusAddressing(PRIMARY);
  public static final BMbusAddressing secondary = new BMbusAddressing(SECONDARY);
  public static final BMbusAddressing secondaryExtended = new BMbusAddressing(SECONDARYEXTENDED);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusAddressing.class);

  private BMbusAddressing(int ordinal) { super(ordinal); }
}
