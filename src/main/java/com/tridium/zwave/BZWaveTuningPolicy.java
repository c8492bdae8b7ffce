package com.tridium.zwave;

import javax.baja.driver.point.BTuningPolicy;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Tuning policy of Z-Wave points: a point read more recently than minReadTime is not polled.
 */
public class BZWaveTuningPolicy
  extends BTuningPolicy
{
  public static final Property minReadTime = newProperty(0, BRelTime.DEFAULT, null);

  public BRelTime getMinReadTime() { return (BRelTime)get(minReadTime); }
  public void setMinReadTime(BRelTime v) { set(minReadTime, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveTuningPolicy.class);
}
