// Stand-in for the host's manager model: the rows are the loaded component's children of the row
// type, shown in the columns; it names the types the user may add.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.ui.table.TableModel;

public class MgrModel
  extends TableModel
{
  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[] { new MgrColumn.Name() }; }
  protected Class getRowClass() { return BComponent.class; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public BComponent[] getRows() { return (BComponent[])manager.getCurrentValue().getChildren(getRowClass()); }

  public int getRowCount() { return getRows().length; }
  public int getColumnCount() { return getColumns().length; }
  public String getColumnName(int col) { return getColumns()[col].getDisplayName(); }
  public Object getValueAt(int row, int col) { return getColumns()[col].get(getRows()[row]); }
  public Object getSubject(int row) { return getRows()[row]; }

  private final BAbstractManager manager;
  private MgrColumn[] columns;
}
