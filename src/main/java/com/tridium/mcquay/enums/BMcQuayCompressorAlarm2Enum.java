/*
 * Frozen enum decoding compressor 2's alarm register into five states, ordinals 0 to 4, with
 * normal as the default.
 */
package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The alarm register of compressor 2.
 */
public final class BMcQuayCompressorAlarm2Enum extends BFrozenEnum
{
  public static final BMcQuayCompressorAlarm2Enum normal = new BMcQuayCompressorAlarm2Enum(0);
  public static final BMcQuayCompressorAlarm2Enum lowPressure = new BMcQuayCompressorAlarm2Enum(1);
  public static final BMcQuayCompressorAlarm2Enum highPressure = new BMcQuayCompressorAlarm2Enum(2);
  public static final BMcQuayCompressorAlarm2Enum motorProtect = new BMcQuayCompressorAlarm2Enum(3);
  public static final BMcQuayCompressorAlarm2Enum oilPressure = new BMcQuayCompressorAlarm2Enum(4);
  /**
   * The default instance is normal, ordinal 0, so a register value of 0 maps to it.
   */
  public static final BMcQuayCompressorAlarm2Enum DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayCompressorAlarm2Enum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayCompressorAlarm2Enum make(int ordinal)
  {
    // Any member can anchor the lookup because all five share one range, so normal.getRange()
    // covers every ordinal from 0 to 4.
    return (BMcQuayCompressorAlarm2Enum)normal.getRange().get(ordinal, false);
  }

  /**
   * Private, so the five constants above stay the only instances.
   */
  private BMcQuayCompressorAlarm2Enum(int ordinal) { super(ordinal); }
}
