package com.tridium.mcquay.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The kind of value an enum point reads: the enum that decodes its register.
 */
public final class BMcQuayMainEnum extends BFrozenEnum
{
  public static final BMcQuayMainEnum McquayCurrentAlarm = new BMcQuayMainEnum(0);
  public static final BMcQuayMainEnum McquayUnitStatus = new BMcQuayMainEnum(1);
  public static final BMcQuayMainEnum McquayCompressorAlarm1 = new BMcQuayMainEnum(2);
  public static final BMcQuayMainEnum McquayCompressorAlarm2 = new BMcQuayMainEnum(3);
  public static final BMcQuayMainEnum McquayCompressorAlarm3 = new BMcQuayMainEnum(4);
  public static final BMcQuayMainEnum McquayCompressorAlarm4 = new BMcQuayMainEnum(5);
  public static final BMcQuayMainEnum DEFAULT = McquayCurrentAlarm;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayMainEnum.class);

  /** The member of the ordinal; one outside the range is an error. */
  public static BMcQuayMainEnum make(int ordinal)
  {
    return (BMcQuayMainEnum)McquayCurrentAlarm.getRange().get(ordinal, false);
  }

  private BMcQuayMainEnum(int ordinal) { super(ordinal); }
}
