// Stand-in for the host's workbench window: the ord it shows (hyperlink resolves it and opens the
// target's first view) and the widgets open in it.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.ui.BWidget;

public class BWbShell
  extends BWidget
{
  /**
   * The shell that holds the widget.
   */
  public static BWbShell getWbShell(BWidget widget)
  {
    for (BComplex c = widget; c != null; c = c.getParent())
      if (c instanceof BWbShell) return (BWbShell)c;
    return null;
  }

  public OrdTarget getActiveOrdTarget() { return active; }

  /**
   * The view shown: the first one offered on the component the shell went to, or null.
   */
  public BWbEditor getActiveView() { return view; }

  public void hyperlink(BOrd ord)
  {
    active = new OrdTarget(ord, ord.get(null));
    if (view != null) remove("view");
    view = null;
    if (!(active.get() instanceof BComponent)) return;
    javax.baja.agent.AgentList agents = ((BComponent)active.get()).getAgents(null);
    if (agents.size() == 0) return;
    view = (BWbEditor)Sys.getType(agents.get(0)).newInstance();
    setChild("view", view);
    view.loadValue(active.get());
  }

  /**
   * Save: each view shown in the shell writes its edits back.
   */
  public javax.baja.ui.Command getSaveCommand()
  {
    return new javax.baja.ui.Command(this, "Save")
    {
      public javax.baja.ui.CommandArtifact doInvoke() throws Exception
      {
        Object[] views = getChildren(javax.baja.workbench.view.BWbComponentView.class);
        for (int i=0; i<views.length; ++i) ((javax.baja.workbench.view.BWbComponentView)views[i]).saveValue();
        return null;
      }
    };
  }

  public void enterBusy() {}
  public void exitBusy() {}

  // the Workbench's tool services, and their "tool:" ord scheme, are there from its start
  static { javax.baja.workbench.tool.BWbService.getManager(); }

  private OrdTarget active = new OrdTarget(BOrd.NULL, null);
  private BWbEditor view;
}
