/*
 * Frozen enum decoding compressor 4's alarm register into five states, ordinals 0 to 4, with
 * normal as the default.
 */
package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The alarm register of compressor 4.
 */
public final class BMcQuayCompressorAlarm4Enum extends BFrozenEnum
{
  public static final BMcQuayCompressorAlarm4Enum normal = new BMcQuayCompressorAlarm4Enum(0);
  public static final BMcQuayCompressorAlarm4Enum lowPressure = new BMcQuayCompressorAlarm4Enum(1);
  public static final BMcQuayCompressorAlarm4Enum highPressure = new BMcQuayCompressorAlarm4Enum(2);
  public static final BMcQuayCompressorAlarm4Enum motorProtect = new BMcQuayCompressorAlarm4Enum(3);
  public static final BMcQuayCompressorAlarm4Enum oilPressure = new BMcQuayCompressorAlarm4Enum(4);
  /**
   * The default instance is normal, ordinal 0, so a register value of 0 maps to it.
   */
  public static final BMcQuayCompressorAlarm4Enum DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayCompressorAlarm4Enum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayCompressorAlarm4Enum make(int ordinal)
  {
    // Any member can anchor the lookup because all five share one range, so normal.getRange()
    // covers every ordinal from 0 to 4.
    return (BMcQuayCompressorAlarm4Enum)normal.getRange().get(ordinal, false);
  }

  /**
   * Private, so the five constants above stay the only instances.
   */
  private BMcQuayCompressorAlarm4Enum(int ordinal) { super(ordinal); }
}
