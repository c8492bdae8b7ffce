package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data codes of a command: integer ordinals are the DIF data field codes; the date codes pick the encoding (type G, F, J).
 */
public final class BMbusCommandCodes
  extends BFrozenEnum
{
  public static final int MBUS_INTEGER16BIT = 2;
  public static final int MBUS_INTEGER32BIT = 4;
  public static final int CP_16DATE = 18;
  public static final int CP_32DATE = 20;
  public static final int TIMEOFDAY = 19;

  public static final BMbusCommandCodes mbus_integer16bit = new BMbusCommandCodes(MBUS_INTEGER16BIT);
  public static final BMbusCommandCodes mbus_integer32bit = new BMbusCommandCodes(MBUS_INTEGER32BIT);
  public static final BMbusCommandCodes cp_16date = new BMbusCommandCodes(CP_16DATE);
  public static final BMbusCommandCodes cp_32date = new BMbusCommandCodes(CP_32DATE);
  public static final BMbusCommandCodes timeOfDay = new BMbusCommandCodes(TIMEOFDAY);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusCommandCodes.class);

  private BMbusCommandCodes(int ordinal) { super(ordinal); }
}
