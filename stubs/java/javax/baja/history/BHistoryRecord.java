// Stand-in for the host's history record: a timestamp and the fields its type reads and writes.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistoryRecord
  extends BStruct
  implements BIHistoryRecordSet
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);

  public BHistoryRecord() {}

  public BHistoryRecord(BAbsTime t) { set(timestamp, t); }

  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }

  public boolean isFixedSize() { return false; }

  protected abstract void doRead(DataInput in) throws IOException;
  protected abstract void doWrite(DataOutput out) throws IOException;

  public final void read(DataInput in)
    throws IOException
  {
    set(timestamp, BAbsTime.make(in.readLong()));
    doRead(in);
  }

  public final void write(DataOutput out)
    throws IOException
  {
    out.writeLong(getTimestamp().getMillis());
    doWrite(out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
}
