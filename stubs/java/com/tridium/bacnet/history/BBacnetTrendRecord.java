// Stand-in for the host BACnet driver's record of a log: its status, sequence number, kind and
// trend flags, then the fields of its subclass.
package com.tridium.bacnet.history;

import com.tridium.bacnet.datatypes.BTrendEvent;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetTrendRecord
  extends BHistoryRecord
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property sequenceNumber = newProperty(0, 0L, null);
  public static final Property logEvent = newProperty(0, BTrendEvent.DEFAULT, null);
  public static final Property trendFlags = newProperty(0, BTrendFlags.DEFAULT, null);

  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public long getSequenceNumber() { return getLong(sequenceNumber); }
  public void setSequenceNumber(long v) { setLong(sequenceNumber, v, null); }
  public BTrendEvent getLogEvent() { return (BTrendEvent)get(logEvent); }
  public void setLogEvent(BTrendEvent v) { set(logEvent, v, null); }
  public BTrendFlags getTrendFlags() { return (BTrendFlags)get(trendFlags); }
  public void setTrendFlags(BTrendFlags v) { set(trendFlags, v, null); }

  public abstract BBacnetTrendRecord set(BAbsTime timestamp, BStatus status, long sequenceNumber, BTrendEvent logEvent, BTrendFlags trendFlags);
  public abstract BBacnetTrendRecord set(BAbsTime timestamp, BStatusValue statusValue, long sequenceNumber, BTrendEvent logEvent, BTrendFlags trendFlags);
  public abstract Property getValueProperty();

  protected final void doRead(DataInput in) throws IOException { doReadTrend(in); }
  protected final void doWrite(DataOutput out) throws IOException { doWriteTrend(out); }

  protected void doReadTrend(DataInput in)
    throws IOException
  {
    setStatus(BStatus.make(in.readInt()));
    setSequenceNumber(in.readLong());
    setLogEvent(BTrendEvent.make(in.readInt()));
    setTrendFlags(BTrendFlags.make(in.readInt()));
  }

  protected void doWriteTrend(DataOutput out)
    throws IOException
  {
    out.writeInt(getStatus().getBits());
    out.writeLong(getSequenceNumber());
    out.writeInt(getLogEvent().getOrdinal());
    out.writeInt(getTrendFlags().getBits());
  }

  public String toString(Context cx) { return getTimestamp() + ",#" + getSequenceNumber() + "," + getLogEvent() + "," + getStatus(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetTrendRecord.class);
}
