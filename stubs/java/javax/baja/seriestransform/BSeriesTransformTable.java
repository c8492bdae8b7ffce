// Stand-in for the host's series table: a named series of records (complexes with a timestamp), as a
// table whose columns are the properties of its records.
package javax.baja.seriestransform;

import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSeriesTransformTable
  extends BObject
  implements BITable
{
  protected BSeriesTransformTable(String seriesName, BSeriesSchema schema)
  {
    this.seriesName = seriesName;
    this.schema = schema;
  }

  public String getSeriesName() { return seriesName; }
  public BSeriesSchema getSchema() { return schema; }

  /**
   * The records, in time order.
   */
  public abstract List getRecords();

  public ColumnList getColumns()
  {
    List r = getRecords();
    Property[] props = r.isEmpty() ? new Property[0] : ((BComplex)r.get(0)).getPropertiesArray();
    Column[] cols = new Column[props.length];
    for (int i=0; i<props.length; ++i) cols[i] = new Column(props[i].getName(), i);
    return new ColumnList(cols);
  }

  public TableCursor cursor() { return new TableCursor(getRecords()); }
  public int size() { return getRecords().size(); }
  public Object get(int row, Column col) { return ((BComplex)getRecords().get(row)).get(col.getName()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSeriesTransformTable.class);

  private final String seriesName;
  private final BSeriesSchema schema;
}
