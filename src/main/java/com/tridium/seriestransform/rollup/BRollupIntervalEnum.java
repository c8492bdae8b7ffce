package com.tridium.seriestransform.rollup;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The intervals a series is rolled up over: a fixed one, or custom (the
 * rollup interval's own time).
 */
public final class BRollupIntervalEnum extends BFrozenEnum
{
  public static final int CUSTOM = 0;
  public static final int HOURLY = 1;
  public static final int DAILY = 2;

  private BRollupIntervalEnum(int value) { super(value); }

  public static final BRollupIntervalEnum custom = new BRollupIntervalEnum(CUSTOM);
  public static final BRollupIntervalEnum hourly = new BRollupIntervalEnum(HOURLY);
  public static final BRollupIntervalEnum daily = new BRollupIntervalEnum(DAILY);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRollupIntervalEnum.class);

  public static final BRollupIntervalEnum DEFAULT = custom;
}
