// Stand-in for the host's list of a table's columns.
package javax.baja.collection;

public class ColumnList
{
  public ColumnList(Column[] cols) { this.cols = cols; }

  public Column[] list() { return (Column[])cols.clone(); }
  public int size() { return cols.length; }
  public Column get(int i) { return cols[i]; }

  private final Column[] cols;
}
