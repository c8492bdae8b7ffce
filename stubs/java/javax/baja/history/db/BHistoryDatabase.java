// Stand-in for the host's history database, in memory: each record is kept as the bytes its type
// writes, and read back as a new record of that type.
package javax.baja.history.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.history.BIHistoryRecordSet;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryDatabase
  extends BObject
{
  public synchronized boolean exists(BHistoryId id) { return histories.containsKey(id); }

  public synchronized void createHistory(BHistoryConfig config) { histories.put(config.getId(), new History(config)); }

  public synchronized void reconfigureHistory(BHistoryConfig config) { ((History)histories.get(config.getId())).config = config; }

  public synchronized BIHistory getHistory(BHistoryId id) { return (BIHistory)histories.get(id); }

  static class History
    implements BIHistory
  {
    History(BHistoryConfig config) { this.config = config; }

    public BHistoryConfig getConfig() { return config; }

    public synchronized void append(BIHistoryRecordSet record)
      throws Exception
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ((BHistoryRecord)record).write(new DataOutputStream(bytes));
      records.add(bytes.toByteArray());
      last = ((BHistoryRecord)record).getTimestamp();
    }

    public synchronized BAbsTime getLastTimestamp() { return last; }

    public synchronized BHistoryRecord[] getRecords()
      throws Exception
    {
      BHistoryRecord[] r = new BHistoryRecord[records.size()];
      for (int i=0; i<r.length; ++i)
      {
        r[i] = (BHistoryRecord)config.getRecordType().getResolvedType().newInstance();
        r[i].read(new DataInputStream(new ByteArrayInputStream((byte[])records.get(i))));
      }
      return r;
    }

    BHistoryConfig config;
    private BAbsTime last = BAbsTime.NULL;
    private final ArrayList records = new ArrayList();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);

  private final HashMap histories = new HashMap();
}
