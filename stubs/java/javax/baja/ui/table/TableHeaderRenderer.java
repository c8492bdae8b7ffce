// Stand-in for the host's table header painter: sizes and colours, never painting.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;

public class TableHeaderRenderer
{
  public BTable getTable() { return table; }
  public double getPreferredHeaderWidth(Header h) { return 0; }
  public BBrush getBackground(Header h) { return null; }
  public BBrush getForeground(Header h) { return null; }

  public static class Header
  {
    public int column;
  }

  BTable table;
}
