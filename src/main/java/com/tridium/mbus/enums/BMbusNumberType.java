/*
 * Frozen enum of how a record's data field is coded: integer, real, BCD, string or date, with
 * notKnown for an undetermined coding.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * How a record's data field is coded.
 */
public final class BMbusNumberType
  extends BFrozenEnum
{
  /**
   * These ordinals are this enum's own numbering; MbusReceivedLongFrame picks a record's coding
   * from the DIF's low nibble and does not use this enum.
   */
  public static final int NOTKNOWN = 0;
  public static final int INTEGER = 1;
  public static final int REAL = 2;
  public static final int BCD = 3;
  public static final int STRING = 4;
  public static final int DATE = 5;

  public static final BMbusNumberType notKnown = new BMbusNumberType(NOTKNOWN);
  public static final BMbusNumberType integer = new BMbusNumberType(INTEGER);
  public static final BMbusNumberType real = new BMbusNumberType(REAL);
  public static final BMbusNumberType bcd = new BMbusNumberType(BCD);
  public static final BMbusNumberType string = new BMbusNumberType(STRING);
  public static final BMbusNumberType date = new BMbusNumberType(DATE);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusNumberType.class);

  private BMbusNumberType(int ordinal) { super(ordinal); }
}
