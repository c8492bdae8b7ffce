// Stand-in for the host's manager edit of new rows: the user edits them in a modal dialog; they go
// into the add container.
package javax.baja.workbench.mgr;

import java.util.HashSet;

import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;

public class MgrEdit
{
  MgrEdit(BAbstractManager manager, BComponent container, MgrEditRow[] rows)
  {
    this.manager = manager;
    this.container = container;
    this.rows = rows;
  }

  public MgrEditRow[] getRows() { return rows; }
  public BComponent getAddContainer() { return container; }

  /**
   * Give each row a name that neither the container nor an earlier row has.
   */
  public void checkTargetNames()
  {
    HashSet taken = new HashSet();
    for (int i=0; i<rows.length; ++i)
    {
      String base = rows[i].getName(), name = base;
      for (int n = 1; container.getSlot(name) != null || taken.contains(name); ++n) name = base + n;
      taken.add(name);
      rows[i].setName(name);
    }
  }

  /**
   * Show the rows to the user to edit; true when they press OK.
   */
  public boolean prompt()
  {
    return BDialog.open(manager, "New", this, BDialog.OK | BDialog.CANCEL) == BDialog.OK;
  }

  private final BAbstractManager manager;
  private final BComponent container;
  private final MgrEditRow[] rows;
}
