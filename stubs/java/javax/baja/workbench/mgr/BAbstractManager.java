// Stand-in for the host's manager view: the workbench loads it on a component, which its model lists
// in a table (the user's selection kept there) in the columns it makes as the view opens, and its
// controller works on with commands; its learn holds what a discovery found, its state is kept per
// loaded component.
package javax.baja.workbench.mgr;

import java.util.WeakHashMap;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.BWbEditor;

public abstract class BAbstractManager
  extends BWbEditor
{
  protected abstract MgrModel makeModel();
  protected abstract MgrController makeController();
  protected MgrLearn makeLearn() { return null; }
  protected MgrState makeState() { return null; }

  /**
   * Open the view on the component, as the workbench does; the state kept for it comes back.
   */
  public void load(BComponent value) { doLoadValue(value, null); }

  public void doLoadValue(BObject value, Context cx)
  {
    this.value = (BComponent)value;
    model = makeModel();
    model.getColumns();
    controller = makeController();
    learn = makeLearn();
    table = new BTable(model);
    setChild("table", table);
    setChild("actionBar", controller.makeActionBar());
    MgrState state = (MgrState)STATES.get(value);
    if (state != null) state.restoreForOrd(this);
    controller.updateCommands();
  }

  /**
   * Leave the component, as when the workbench shows another: the state is kept for it.
   */
  public void unload()
  {
    MgrState state = makeState();
    if (state == null || value == null) return;
    state.saveForOrd(this);
    STATES.put(value, state);
  }

  public void handleComponentEvent(BComponentEvent event) {}

  public BComponent getCurrentValue() { return value; }
  public MgrModel getModel() { return model; }
  public MgrController getController() { return controller; }
  public MgrLearn getLearn() { return learn; }
  public BTable getTable() { return table; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

  private static final WeakHashMap STATES = new WeakHashMap();

  private BComponent value;
  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
  private BTable table;
}
