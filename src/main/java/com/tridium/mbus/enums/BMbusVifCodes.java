/*
 * Frozen enum of the VIF codes a command writes, with the code as the ordinal: 108 is 0x6C and 109
 * is 0x6D, the codes BMbusUnit.fromVif maps to date and dateAndTime.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Value information codes (VIF) a command writes; the ordinal is the code.
 */
public final class BMbusVifCodes
  extends BFrozenEnum
{
  public static final int DATE = 108;
  public static final int DATEANDTIME = 109;

  public static final BMbusVifCodes date = new BMbusVifCodes(DATE);
  public static final BMbusVifCodes dateAndTime = new BMbusVifCodes(DATEANDTIME);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusVifCodes.class);

  private BMbusVifCodes(int ordinal) { super(ordinal); }
}
