// Stand-in for the host's manager edit of rows: the user edits them in a modal dialog
// (BMgrEditDialog); committing saves their cells and adds the new ones to the add container.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.HashSet;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;

public class MgrEdit
{
  MgrEdit(BAbstractManager manager, BComponent container, MgrEditRow[] rows)
  {
    this.manager = manager;
    this.container = container;
    for (int i=0; i<rows.length; ++i) this.rows.add(rows[i]);
  }

  public MgrEdit(BAbstractManager manager, String label)
  {
    this.manager = manager;
    this.container = manager.getCurrentValue();
    this.label = label;
  }

  public BAbstractManager getManager() { return manager; }
  public MgrEditRow[] getRows() { return (MgrEditRow[])rows.toArray(new MgrEditRow[rows.size()]); }
  public BComponent getAddContainer() { return container; }

  public MgrEditRow addRow(BComponent target, Object discovery, MgrTypeInfo[] types)
  {
    MgrEditRow row = makeRow(target, discovery, types);
    rows.add(row);
    return row;
  }

  protected MgrEditRow makeRow(BComponent target, Object discovery, MgrTypeInfo[] types)
  {
    return new MgrEditRow(manager.getModel(), target, target.getName() != null ? target.getName() : target.getType().getTypeName(), discovery, types);
  }

  /**
   * Give each row a name that neither the container nor an earlier row has.
   */
  public void checkTargetNames()
  {
    HashSet taken = new HashSet();
    for (int i=0; i<rows.size(); ++i)
    {
      MgrEditRow row = (MgrEditRow)rows.get(i);
      if (row.getTarget().getParent() != null) continue;
      String base = row.getName(), name = base;
      for (int n = 1; container.getSlot(name) != null || taken.contains(name); ++n) name = base + n;
      taken.add(name);
      row.setName(name);
    }
  }

  /**
   * Show the rows to the user to edit; true when they press OK.
   */
  public boolean prompt()
  {
    return new BMgrEditDialog(manager, label, this).open() == BDialog.OK;
  }

  /**
   * Save each row's cells to its component, then add the new ones through the model.
   */
  public void commit(Context cx)
    throws Exception
  {
    ArrayList added = new ArrayList();
    for (int i=0; i<rows.size(); ++i)
    {
      MgrEditRow row = (MgrEditRow)rows.get(i);
      row.commit(cx);
      if (row.getTarget().getParent() == null) added.add(row);
    }
    if (!added.isEmpty()) manager.getModel().addInstances((MgrEditRow[])added.toArray(new MgrEditRow[added.size()]), cx);
  }

  private final BAbstractManager manager;
  private final BComponent container;
  private String label = "Edit";
  private final ArrayList rows = new ArrayList();
}
