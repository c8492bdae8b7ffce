// Stand-in for the host's table selection: the selected rows.
package javax.baja.ui.table;

import java.util.TreeSet;

public class TableSelection
{
  public void select(int row) { rows.add(row); }
  public void deselectAll() { rows.clear(); }
  public boolean isSelected(int row) { return rows.contains(row); }

  public int[] getRows()
  {
    return rows.stream().mapToInt(Integer::intValue).toArray();
  }

  private final TreeSet<Integer> rows = new TreeSet<Integer>();
}
