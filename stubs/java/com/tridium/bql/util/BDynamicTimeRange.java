// Stand-in for the host's time range: all time (DEFAULT), or from a start to an end time.
package com.tridium.bql.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds a fixed start and end, returns them whatever time is passed in, and encodes them as
 * "start;end".
 */
public final class BDynamicTimeRange
  extends BSimple
{
  public static BDynamicTimeRange make(BAbsTime start, BAbsTime end) { return new BDynamicTimeRange(start, end); }

  private BDynamicTimeRange(BAbsTime start, BAbsTime end)
  {
    this.start = start;
    this.end = end;
  }

  public BAbsTime getStartTime(BAbsTime now) { return start; }
  public BAbsTime getEndTime(BAbsTime now) { return end; }

  public String encodeToString() { return start.encodeToString() + ";" + end.encodeToString(); }

  public BObject decodeFromString(String s)
  {
    String[] p = s.split(";");
    return make((BAbsTime)BAbsTime.NULL.decodeFromString(p[0]), (BAbsTime)BAbsTime.NULL.decodeFromString(p[1]));
  }

  public static final BDynamicTimeRange DEFAULT = new BDynamicTimeRange(BAbsTime.NULL, BAbsTime.NULL);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);

  private final BAbsTime start, end;
}
