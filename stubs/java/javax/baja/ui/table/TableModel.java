// Stand-in for the host's table model: rows and columns of a table.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int col);
  public abstract Object getValueAt(int row, int col);

  public Object getSubject(int row) { return null; }
  public BTable getTable() { return table; }
  public TableSelection getSelection() { return table.getSelection(); }

  /**
   * The rows changed: the table fires tableModified.
   */
  public void updateTable() { if (table != null) table.fire(BTable.tableModified, null, null); }

  BTable table;
}
