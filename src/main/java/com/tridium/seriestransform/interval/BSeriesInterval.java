package com.tridium.seriestransform.interval;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The interval a series is quantized to: its kind, and the time of a custom one.
 */
public final class BSeriesInterval
  extends BComponent
{
  public static final Property time = newProperty(0, BRelTime.makeMinutes(1), BFacets.make(BFacets.MIN, BRelTime.makeSeconds(1)));
  public BRelTime getTime() { return (BRelTime)get(time); }
  public void setTime(BRelTime v) { set(time, v, null); }

  public static final Property desc = newProperty(0, BSeriesIntervalEnum.none, null);
  public BSeriesIntervalEnum getDesc() { return (BSeriesIntervalEnum)get(desc); }
  public void setDesc(BSeriesIntervalEnum v) { set(desc, v, null); }

  /** The interval in milliseconds: the kind's, or the time of a custom one. */
  public long getMillis()
  {
    return getDesc() == BSeriesIntervalEnum.custom ? getTime().getMillis() : getDesc().getMillis();
  }

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSeriesInterval.class);
}
