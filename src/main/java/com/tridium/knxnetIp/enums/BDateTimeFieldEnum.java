package com.tridium.knxnetIp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Which date/time part a data value type field holds; the codec converts ordinal 1 (two-digit
 * year), 2 (month, stored one higher) and 7 (year since 1900).
 */
public final class BDateTimeFieldEnum
  extends BFrozenEnum
{
  private BDateTimeFieldEnum(int ordinal) { super(ordinal); }

  public static final BDateTimeFieldEnum none = new BDateTimeFieldEnum(0);
  public static final BDateTimeFieldEnum year2Digits = new BDateTimeFieldEnum(1);
  public static final BDateTimeFieldEnum month = new BDateTimeFieldEnum(2);
  public static final BDateTimeFieldEnum dayOfMonth = new BDateTimeFieldEnum(3);
  public static final BDateTimeFieldEnum hour = new BDateTimeFieldEnum(4);
  public static final BDateTimeFieldEnum minute = new BDateTimeFieldEnum(5);
  public static final BDateTimeFieldEnum second = new BDateTimeFieldEnum(6);
  public static final BDateTimeFieldEnum yearSince1900 = new BDateTimeFieldEnum(7);
  public static final BDateTimeFieldEnum DEFAULT = none;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDateTimeFieldEnum.class);
}
