// Stand-in for the host's history ord query "history:<id>[?start=<time>;end=<time>;]": resolves to the
// history's records in that time range, as a collection.
package javax.baja.history;

import java.util.ArrayList;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class HistoryQuery
  implements OrdQuery
{
  public HistoryQuery(String body)
  {
    this.body = body;
    int q = body.indexOf('?');
    id = (BHistoryId)BHistoryId.DEFAULT.decodeFromString(q < 0 ? body : body.substring(0, q));
    if (q < 0) return;
    String[] params = body.substring(q + 1).split(";");
    for (int i=0; i<params.length; ++i)
    {
      if (params[i].startsWith("start=")) start = (BAbsTime)BAbsTime.NULL.decodeFromString(params[i].substring(6));
      if (params[i].startsWith("end=")) end = (BAbsTime)BAbsTime.NULL.decodeFromString(params[i].substring(4));
    }
  }

  public String getScheme() { return "history"; }
  public String getBody() { return body; }
  public BHistoryId getHistoryId() { return id; }
  public String toString() { return "history:" + body; }

  /**
   * The records of the station's history with the id, from start to end.
   */
  public BObject resolve()
  {
    BIHistory h = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(id);
    if (h == null) throw new BajaRuntimeException("No history " + id);
    ArrayList rows = new ArrayList();
    try
    {
      BHistoryRecord[] r = h.getRecords();
      for (int i=0; i<r.length; ++i)
      {
        long t = r[i].getTimestamp().getMillis();
        if ((start.isNull() || t >= start.getMillis()) && (end.isNull() || t <= end.getMillis())) rows.add(r[i]);
      }
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read history " + id, e);
    }
    return new Records(h.getConfig().getRecordType().getResolvedType(), rows);
  }

  static class Records
    extends BObject
    implements BICollection, BITable
  {
    Records(Type recordType, ArrayList rows)
    {
      Property[] props = ((BComplex)recordType.getInstance()).getPropertiesArray();
      cols = new Column[props.length];
      for (int i=0; i<props.length; ++i) cols[i] = new Column(props[i].getName(), i);
      this.rows = rows;
    }

    public BITable toTable() { return this; }
    public ColumnList getColumns() { return new ColumnList(cols); }
    public TableCursor cursor() { return new TableCursor(rows); }
    public int size() { return rows.size(); }
    public Object get(int row, Column col) { return ((BComplex)rows.get(row)).get(col.getName()); }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Records.class);

    private final Column[] cols;
    private final ArrayList rows;
  }

  private final String body;
  private final BHistoryId id;
  private BAbsTime start = BAbsTime.NULL, end = BAbsTime.NULL;
}
