/*
 * Frozen enum decoding the unit status register into seven operating states, ordinals 0 to 6, with
 * off as the default.
 */
package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The unit status register.
 */
public final class BMcQuayUnitStatusEnum extends BFrozenEnum
{
  public static final BMcQuayUnitStatusEnum off = new BMcQuayUnitStatusEnum(0);
  public static final BMcQuayUnitStatusEnum start = new BMcQuayUnitStatusEnum(1);
  public static final BMcQuayUnitStatusEnum recirculate = new BMcQuayUnitStatusEnum(2);
  public static final BMcQuayUnitStatusEnum fanOnly = new BMcQuayUnitStatusEnum(3);
  public static final BMcQuayUnitStatusEnum heating = new BMcQuayUnitStatusEnum(4);
  public static final BMcQuayUnitStatusEnum economizer = new BMcQuayUnitStatusEnum(5);
  public static final BMcQuayUnitStatusEnum cooling = new BMcQuayUnitStatusEnum(6);
  /**
   * The default is off, ordinal 0, so a register value of 0 maps to it.
   */
  public static final BMcQuayUnitStatusEnum DEFAULT = off;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayUnitStatusEnum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayUnitStatusEnum make(int ordinal)
  {
    // All seven members share one range, so off.getRange() covers ordinals 0 to 6; for example 6
    // gives cooling.
    return (BMcQuayUnitStatusEnum)off.getRange().get(ordinal, false);
  }

  /**
   * Private, so the seven constants above stay the only instances.
   */
  private BMcQuayUnitStatusEnum(int ordinal) { super(ordinal); }
}
