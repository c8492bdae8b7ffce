// Stand-in for the host's table cursor: steps through rows of text cells, or of complexes (a cell is a property).
package javax.baja.collection;

import java.util.List;

public class TableCursor
{
  public TableCursor(List rows) { this.rows = rows; }

  public boolean next() { return ++row < rows.size(); }

  public String getString(Column col)
  {
    Object r = rows.get(row);
    return r instanceof String[] ? ((String[])r)[col.index] : String.valueOf(((javax.baja.sys.BComplex)r).get(col.getName()));
  }

  /**
   * The row: its cells, or the object it is made from.
   */
  public Object get() { return rows.get(row); }

  private final List rows;
  private int row = -1;
}
