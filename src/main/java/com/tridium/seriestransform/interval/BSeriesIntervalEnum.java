package com.tridium.seriestransform.interval;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The intervals a series is quantized to: none (records as they are), a
 * fixed one, or custom (the interval's own time).
 */
public final class BSeriesIntervalEnum extends BFrozenEnum
{
  public static final int NONE = 0;
  public static final int ONE_MINUTE = 1;
  public static final int FIFTEEN_MINUTES = 2;
  public static final int ONE_HOUR = 3;
  public static final int ONE_DAY = 4;
  public static final int CUSTOM = 5;

  private BSeriesIntervalEnum(int value) { super(value); }

  public static final BSeriesIntervalEnum none = new BSeriesIntervalEnum(NONE);
  public static final BSeriesIntervalEnum oneMinute = new BSeriesIntervalEnum(ONE_MINUTE);
  public static final BSeriesIntervalEnum fifteenMinutes = new BSeriesIntervalEnum(FIFTEEN_MINUTES);
  public static final BSeriesIntervalEnum oneHour = new BSeriesIntervalEnum(ONE_HOUR);
  public static final BSeriesIntervalEnum oneDay = new BSeriesIntervalEnum(ONE_DAY);
  public static final BSeriesIntervalEnum custom = new BSeriesIntervalEnum(CUSTOM);

  /** The interval's length in milliseconds; 0 for none and custom. */
  public long getMillis()
  {
    return new long[] { 0, 60000L, 900000L, 3600000L, 86400000L, 0 }[getOrdinal()];
  }

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSeriesIntervalEnum.class);

  public static final BSeriesIntervalEnum DEFAULT = none;
}
