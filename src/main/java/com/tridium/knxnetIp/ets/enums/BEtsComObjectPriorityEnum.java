/*
 * Frozen enum of the three communication object priorities, with low as the default.
 */
package com.tridium.knxnetIp.ets.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The transmission priority of an ETS communication object ("Low", "High", "Alert").
 */
public final class BEtsComObjectPriorityEnum
  extends BFrozenEnum
{
  private BEtsComObjectPriorityEnum(int ordinal) { super(ordinal); }

  public static final BEtsComObjectPriorityEnum low = new BEtsComObjectPriorityEnum(0);
  public static final BEtsComObjectPriorityEnum high = new BEtsComObjectPriorityEnum(1);
  public static final BEtsComObjectPriorityEnum alert = new BEtsComObjectPriorityEnum(2);
  /**
   * The import job maps a missing or unknown Priority attribute to low as well.
   */
  public static final BEtsComObjectPriorityEnum DEFAULT = low;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEtsComObjectPriorityEnum.class);
}
