// Stand-in for the host's table cursor: steps through rows of text cells.
package javax.baja.collection;

import java.util.List;

public class TableCursor
{
  public TableCursor(List rows) { this.rows = rows; }

  public boolean next() { return ++row < rows.size(); }

  public String getString(Column col) { return ((String[])rows.get(row))[col.index]; }

  private final List rows;
  private int row = -1;
}
