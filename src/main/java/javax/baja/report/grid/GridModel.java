package javax.baja.report.grid;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;
import javax.baja.util.BFormat;

/**
 * The rows and columns of a resolved grid: a cell's text is its column's
 * format applied to the cell's object.
 */
public abstract class GridModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int col);
  public abstract BFormat getColumnFormat(int col);
  public abstract OrdTarget getTargetAt(int row, int col);
  public abstract BObject getObjectAt(int row, int col);
}
