/*
 * Frozen enum decoding the controller's current alarm register into four states, ordinals 0 to 3,
 * with noAlarm as the default.
 */
package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The controller's current alarm register.
 */
public final class BMcQuayCurrentAlarmEnum extends BFrozenEnum
{
  public static final BMcQuayCurrentAlarmEnum noAlarm = new BMcQuayCurrentAlarmEnum(0);
  public static final BMcQuayCurrentAlarmEnum fault = new BMcQuayCurrentAlarmEnum(1);
  public static final BMcQuayCurrentAlarmEnum problem = new BMcQuayCurrentAlarmEnum(2);
  public static final BMcQuayCurrentAlarmEnum warning = new BMcQuayCurrentAlarmEnum(3);
  /**
   * The default is noAlarm, ordinal 0, so a register value of 0 maps to it.
   */
  public static final BMcQuayCurrentAlarmEnum DEFAULT = noAlarm;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayCurrentAlarmEnum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayCurrentAlarmEnum make(int ordinal)
  {
    // All four members share one range, so noAlarm.getRange() covers ordinals 0 to 3.
    return (BMcQuayCurrentAlarmEnum)noAlarm.getRange().get(ordinal, false);
  }

  /**
   * Private, so the four constants above stay the only instances.
   */
  private BMcQuayCurrentAlarmEnum(int ordinal) { super(ordinal); }
}
