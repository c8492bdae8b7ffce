// Stand-in for the host's manager view: the workbench loads it on a component, which its model lists
// in a table (the user's selection kept there) and its controller works on with commands.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.BTable;

public abstract class BAbstractManager
  extends BWidget
{
  protected abstract MgrModel makeModel();
  protected abstract MgrController makeController();

  /**
   * Open the view on the component, as the workbench does.
   */
  public void load(BComponent value)
  {
    this.value = value;
    model = makeModel();
    controller = makeController();
    table = new BTable(model);
    setChild("table", table);
    setChild("actionBar", controller.makeActionBar());
    controller.updateCommands();
  }

  public BComponent getCurrentValue() { return value; }
  public MgrModel getModel() { return model; }
  public MgrController getController() { return controller; }
  public BTable getTable() { return table; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

  private BComponent value;
  private MgrModel model;
  private MgrController controller;
  private BTable table;
}
