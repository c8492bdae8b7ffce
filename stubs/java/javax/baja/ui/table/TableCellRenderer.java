// Stand-in for the host's table cell painter: sizes, never painting.
package javax.baja.ui.table;

public class TableCellRenderer
{
  public BTable getTable() { return table; }
  public double getPreferredCellWidth(Cell cell) { return 0; }

  public static class Cell
  {
    public Object value;
    public int column;
    public boolean selected;
    public double width, height;
  }

  BTable table;
}
