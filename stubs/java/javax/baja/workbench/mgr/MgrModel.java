// Stand-in for the host's manager model: the rows are the loaded component's children of the row
// type, shown in the columns; it names the types the user may add.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.table.TableModel;

public class MgrModel
  extends TableModel
{
  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  public int getSubscribeDepth() { return 1; }

  public BComponent newInstance(MgrTypeInfo type)
    throws Exception
  {
    return type.newInstance();
  }

  /**
   * Add the new rows' components to the add container under the rows' names.
   */
  public CommandArtifact addInstances(MgrEditRow[] rows, Context cx)
    throws Exception
  {
    for (int i=0; i<rows.length; ++i) manager.getCurrentValue().add(rows[i].getName(), rows[i].getTarget(), 0, null, cx);
    return null;
  }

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
