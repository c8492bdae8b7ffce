/*
 * Frozen enum of the four values of the DIF function field; make turns the two-bit field into its
 * constant.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Function field of a data record (DIF bits 4-5).
 */
public final class BMbusFunction
  extends BFrozenEnum
{
  public static final int INSTANTANEOUS = 0;
  public static final int MAXIMUM = 1;
  public static final int MINIMUM = 2;
  public static final int ERRORSTATE = 3;

  public static final BMbusFunction instantaneous = new BMbusFunction(INSTANTANEOUS);
  public static final BMbusFunction maximum = new BMbusFunction(MAXIMUM);
  public static final BMbusFunction minimum = new BMbusFunction(MINIMUM);
  public static final BMbusFunction errorState = new BMbusFunction(ERRORSTATE);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusFunction.class);

  public static final BMbusFunction make(int ordinal)
  {
    // Every value from 0 to 3 has a constant, so MbusReceivedLongFrame's (dif >> 4) & 3 always
    // finds one: DIF 0x24 gives 0x24 >> 4 = 2, & 3 = 2, which is minimum.
    return (BMbusFunction)instantaneous.getRange().get(ordinal, false);
  }

  private BMbusFunction(int ordinal) { super(ordinal); }
}
