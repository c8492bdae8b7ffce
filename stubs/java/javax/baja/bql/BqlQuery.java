// Stand-in for the host's query language, "select <path>, ... from <module:Type>": a table with a
// row per component of that type in the tree below the base (the base included), and a column per
// path, named as written; a path walks properties, or else no-argument getters ("name" is getName); "ordInSession" is the component's slot path ord.
package javax.baja.bql;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BqlQuery
  implements javax.baja.naming.OrdQuery
{
  public static BqlQuery make(String body)
  {
    // Only the bare "select ... from <module:Type>" form is split here: a where clause, which the
    // host's BQL accepts after the type, stays in the text passed to Sys.getType as the type name.
    String[] parts = body.trim().split("\\s+from\\s+");
    if (parts.length != 2 || !parts[0].startsWith("select "))
      throw new BajaRuntimeException("Invalid query " + body);
    return new BqlQuery(body, parts[0].substring(7).trim().split("\\s*,\\s*"), Sys.getType(parts[1].trim()));
  }

  private BqlQuery(String body, String[] paths, Type from)
  {
    this.body = body;
    this.paths = paths;
    this.from = from;
  }

  public String getScheme() { return "bql"; }
  public String getBody() { return body; }

  public BITable run(BComponent base)
  {
    ArrayList rows = new ArrayList();
    collect(base, rows);
    return new Table(paths, rows);
  }

  private void collect(BComponent c, ArrayList rows)
  {
    if (c.getType().is(from))
    {
      String[] row = new String[paths.length];
      for (int i=0; i<row.length; ++i) row[i] = paths[i].equals("ordInSession") ? c.getSlotPathOrd().encodeToString() : eval(c, paths[i]);
      rows.add(row);
    }
    BComponent[] kids = c.getChildComponents();
    for (int i=0; i<kids.length; ++i) collect(kids[i], rows);
  }

  private static String eval(Object obj, String path)
  {
    String[] names = path.split("\\.");
    for (int i=0; i<names.length && obj != null; ++i)
    {
      if (obj instanceof BComplex && ((BComplex)obj).getProperty(names[i]) != null)
        obj = ((BComplex)obj).get(names[i]);
      else
        obj = call(obj, names[i]);
    }
    return obj instanceof BSimple ? ((BSimple)obj).encodeToString() : String.valueOf(obj);
  }

  private static Object call(Object obj, String name)
  {
    String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    Method[] methods = obj.getClass().getMethods();
    for (int i=0; i<methods.length; ++i)
    {
      Method m = methods[i];
      Class[] params = m.getParameterTypes();
      if (!(m.getName().equals(name) || m.getName().equals(getter))) continue;
      if (params.length > 1 || (params.length == 1 && params[0] != Context.class)) continue;
      try
      {
        return m.invoke(obj, new Object[params.length]);
      }
      catch (Exception e)
      {
        throw new BajaRuntimeException("Cannot evaluate " + name + " on " + obj, e);
      }
    }
    throw new BajaRuntimeException("No " + name + " on " + obj);
  }

  private static class Table
    extends BObject
    implements BITable
  {
    Table(String[] names, ArrayList rows)
    {
      Column[] cols = new Column[names.length];
      for (int i=0; i<cols.length; ++i) cols[i] = new Column(names[i], i);
      this.cols = new ColumnList(cols);
      this.rows = rows;
    }

    public ColumnList getColumns() { return cols; }
    public TableCursor cursor() { return new TableCursor(rows); }
    public int size() { return rows.size(); }
    public Object get(int row, Column col) { return ((String[])rows.get(row))[java.util.Arrays.asList(cols.list()).indexOf(col)]; }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Table.class);

    private final ColumnList cols;
    private final ArrayList rows;
  }

  private final String body;
  private final String[] paths;
  private final Type from;
}
