/*
 * Frozen enum of the two units of a scene's dimming duration: second at ordinal 0 and minute at 1,
 * with second as the default. make returns the constant for an ordinal from the range.
 */
package com.tridium.zwave.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Units of a scene's dimming duration.
 */
public final class BDurationUnits
  extends BFrozenEnum
{
  public static final BDurationUnits second = new BDurationUnits(0);
  public static final BDurationUnits minute = new BDurationUnits(1);

  public static final BDurationUnits DEFAULT = second;

  public static BDurationUnits make(int ordinal) { return (BDurationUnits)DEFAULT.getRange().get(ordinal, false); }

  private BDurationUnits(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDurationUnits.class);
}
