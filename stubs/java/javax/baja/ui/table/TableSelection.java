// Stand-in for the host's table selection: the selected rows.
package javax.baja.ui.table;

import java.util.TreeSet;

public class TableSelection
{
  /**
   * The user selects the row.
   */
  public void select(int row)
  {
    rows.add(row);
    updateTable();
  }

  public void deselectAll()
  {
    rows.clear();
    updateTable();
  }

  public boolean isEmpty() { return rows.isEmpty(); }
  public BTable getTable() { return table; }
  public void updateTable() {}
  public boolean isSelected(int row) { return rows.contains(row); }

  public int[] getRows()
  {
    return rows.stream().mapToInt(Integer::intValue).toArray();
  }

  BTable table;
  private final TreeSet<Integer> rows = new TreeSet<Integer>();
}
