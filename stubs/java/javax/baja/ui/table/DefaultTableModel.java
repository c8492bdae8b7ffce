// Stand-in for the host's list-backed table model: rows of values, sortable by a column's text.
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.Comparator;

public class DefaultTableModel
  extends TableModel
{
  public DefaultTableModel(String[] columns) { this.columns = columns; }

  public int getRowCount() { return rows.size(); }
  public int getColumnCount() { return columns.length; }
  public String getColumnName(int col) { return columns[col]; }
  public Object getValueAt(int row, int col) { return ((Object[])rows.get(row))[col]; }

  public void addRow(Object[] row) { rows.add(row); }

  public void sortByColumn(int col, boolean ascending)
  {
    // Compares cells as text, so "10" sorts before "9", and a null cell compares as "null".
    Comparator<Object[]> c = Comparator.comparing(r -> String.valueOf(r[col]));
    rows.sort(ascending ? c : c.reversed());
  }

  private final String[] columns;
  private final ArrayList<Object[]> rows = new ArrayList<Object[]>();
}
