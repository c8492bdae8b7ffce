// Stand-in for the host's table widget: its model, renderers, controller and selection; a mouse
// press on it goes to the controller.
package javax.baja.ui.table;

import javax.baja.sys.Topic;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.RectGeom;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

public class BTable
  extends BWidget
{
  public BTable(TableModel model)
  {
    this.model = model;
    model.table = this;
    selection.table = this;
  }

  public static final Topic tableModified = newTopic(0, null);

  public TableModel getModel() { return model; }
  public TableSelection getSelection() { return selection; }

  public void setSelection(TableSelection s)
  {
    selection = s;
    s.table = this;
  }

  public void setHeaderRenderer(TableHeaderRenderer r) { r.table = this; }
  public void setCellRenderer(TableCellRenderer r) { r.table = this; }
  public void setController(TableController c) { controller = c; }

  /**
   * The user presses the mouse at x, y in a cell (row -1: in the column's header).
   */
  public void press(int row, int col, double x, double y)
  {
    if (row < 0) controller.headerPressed(new BMouseEvent(x, y), col);
    else controller.cellPressed(new BMouseEvent(x, y), row, col);
  }
  public void setOptionsButtonVisible(boolean visible) {}

  public RectGeom getHeaderBounds(int col) { return new RectGeom(0, 0, 0, 0); }
  public RectGeom getCellBounds(int row, int col) { return new RectGeom(0, 0, 0, 0); }
  public int getSortColumn() { return -1; }
  public boolean isSortAscending() { return true; }
  public BBrush getGridBrush() { return BColor.NULL.toBrush(); }

  private final TableModel model;
  private TableSelection selection = new TableSelection();
  private TableController controller = new TableController();

  public javax.baja.sys.Type getType() { return TYPE; }
  public static final javax.baja.sys.Type TYPE = javax.baja.sys.Sys.loadType(BTable.class);
}
