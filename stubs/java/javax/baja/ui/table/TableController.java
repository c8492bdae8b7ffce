// Stand-in for the host's table input handler: mouse presses on headers and cells.
package javax.baja.ui.table;

import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  protected void headerPressed(BMouseEvent event, int col) {}
  protected void cellPressed(BMouseEvent event, int row, int col) {}
}
