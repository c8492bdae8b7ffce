/*
 * Frozen enum decoding compressor 1's alarm register into five states, ordinals 0 to 4, with
 * normal as the default.
 */
package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The alarm register of compressor 1.
 */
public final class BMcQuayCompressorAlarm1Enum extends BFrozenEnum
{
  public static final BMcQuayCompressorAlarm1Enum normal = new BMcQuayCompressorAlarm1Enum(0);
  public static final BMcQuayCompressorAlarm1Enum lowPressure = new BMcQuayCompressorAlarm1Enum(1);
  public static final BMcQuayCompressorAlarm1Enum highPressure = new BMcQuayCompressorAlarm1Enum(2);
  public static final BMcQuayCompressorAlarm1Enum motorProtect = new BMcQuayCompressorAlarm1Enum(3);
  public static final BMcQuayCompressorAlarm1Enum oilPressure = new BMcQuayCompressorAlarm1Enum(4);
  /**
   * The default instance is normal, ordinal 0, so a register value of 0 maps to it.
   */
  public static final BMcQuayCompressorAlarm1Enum DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayCompressorAlarm1Enum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayCompressorAlarm1Enum make(int ordinal)
  {
    // Any member can anchor the lookup because all five share one range, so normal.getRange()
    // covers every ordinal from 0 to 4.
    return (BMcQuayCompressorAlarm1Enum)normal.getRange().get(ordinal, false);
  }

  /**
   * Private, so the five constants above stay the only instances.
   */
  private BMcQuayCompressorAlarm1Enum(int ordinal) { super(ordinal); }
}
