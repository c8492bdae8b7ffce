// Stand-in for the host's table built row by row: columns, then the cells of each row in column order.
package com.tridium.data;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Each addColumn appends a column numbered by its position; startRow, the set calls and endRow
 * build one row of strings, which get reads back by the column's position.
 */
public class BDataTable
  extends BObject
  implements BITable
{
  public void addColumn(String name, Type type, int flags, BFacets facets) { columns.add(new Column(name, columns.size())); }

  public void startRows() {}

  public void startRow() { row = new ArrayList(); }

  public void set(String value, BFacets facets) { row.add(value); }

  public void set(BString value, BFacets facets) { row.add(value.getString()); }

  public void endRow() { rows.add(row.toArray(new String[row.size()])); }

  public ColumnList getColumns() { return new ColumnList((Column[])columns.toArray(new Column[columns.size()])); }
  public TableCursor cursor() { return new TableCursor(rows); }
  public int size() { return rows.size(); }
  public Object get(int r, Column col) { return ((String[])rows.get(r))[columns.indexOf(col)]; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataTable.class);

  private final ArrayList columns = new ArrayList();
  private final ArrayList rows = new ArrayList();
  private ArrayList row;
}
