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

  BTable table;
}
