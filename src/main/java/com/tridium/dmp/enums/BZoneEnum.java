/*
 * Frozen enum of zone states with ordinals from none 0 to missing 5; make turns a tag into one of
 * these constants.
 */
package com.tridium.dmp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The state of a panel zone; none is the state of no zone.
 */
public final class BZoneEnum extends BFrozenEnum
{
  public static final BZoneEnum none = new BZoneEnum(0);
  public static final BZoneEnum normal = new BZoneEnum(1);
  public static final BZoneEnum open = new BZoneEnum(2);
  public static final BZoneEnum shorted = new BZoneEnum(3);
  public static final BZoneEnum bypassed = new BZoneEnum(4);
  public static final BZoneEnum missing = new BZoneEnum(5);
  /**
   * DEFAULT must stay below none: static fields initialize in order, so an earlier DEFAULT would
   * be null.
   */
  public static final BZoneEnum DEFAULT = none;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZoneEnum.class);

  /**
   * Looks the tag up in the range shared by all constants, e.g. "open" gives the constant of
   * ordinal 2.
   */
  public static BZoneEnum make(String tag) { return (BZoneEnum)none.getRange().get(tag); }

  private BZoneEnum(int ordinal) { super(ordinal); }
}
