/*
 * Frozen enum decoding compressor 3's alarm register into five states, ordinals 0 to 4, with
 * normal as the default.
 */
package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The alarm register of compressor 3.
 */
public final class BMcQuayCompressorAlarm3Enum extends BFrozenEnum
{
  public static final BMcQuayCompressorAlarm3Enum normal = new BMcQuayCompressorAlarm3Enum(0);
  public static final BMcQuayCompressorAlarm3Enum lowPressure = new BMcQuayCompressorAlarm3Enum(1);
  public static final BMcQuayCompressorAlarm3Enum highPressure = new BMcQuayCompressorAlarm3Enum(2);
  public static final BMcQuayCompressorAlarm3Enum motorProtect = new BMcQuayCompressorAlarm3Enum(3);
  public static final BMcQuayCompressorAlarm3Enum oilPressure = new BMcQuayCompressorAlarm3Enum(4);
  /**
   * The default instance is normal, ordinal 0, so a register value of 0 maps to it.
   */
  public static final BMcQuayCompressorAlarm3Enum DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayCompressorAlarm3Enum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayCompressorAlarm3Enum make(int ordinal)
  {
    // Any member can anchor the lookup because all five share one range, so normal.getRange()
    // covers every ordinal from 0 to 4.
    return (BMcQuayCompressorAlarm3Enum)normal.getRange().get(ordinal, false);
  }

  /**
   * Private, so the five constants above stay the only instances.
   */
  private BMcQuayCompressorAlarm3Enum(int ordinal) { super(ordinal); }
}
