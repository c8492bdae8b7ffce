// Stand-in for the host's boolean trend record: a timestamp, a boolean value and its status.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanTrendRecord
  extends BHistoryRecord
{
  /**
   * The host's boolean trend record also carries trend flags; this stub keeps, reads and writes
   * only the value and status.
   */
  public static final Property value = newProperty(0, false, null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public boolean getValue() { return getBoolean(value); }
  public BStatus getStatus() { return (BStatus)get(status); }

  public BBooleanTrendRecord set(BAbsTime t, boolean v, BStatus s)
  {
    set(timestamp, t);
    setBoolean(value, v, null);
    set(status, s);
    return this;
  }

  protected void doRead(DataInput in)
    throws IOException
  {
    setBoolean(value, in.readBoolean(), null);
    set(status, BStatus.make(in.readInt()));
  }

  protected void doWrite(DataOutput out)
    throws IOException
  {
    out.writeBoolean(getValue());
    out.writeInt(getStatus().getBits());
  }

  public String toString() { return getTimestamp() + " " + getValue() + " " + getStatus(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanTrendRecord.class);
}
