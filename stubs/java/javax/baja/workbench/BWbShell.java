// Stand-in for the host's workbench window: the ord it shows (hyperlink resolves it) and the
// widgets open in it.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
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

  public void hyperlink(BOrd ord)
  {
    active = new OrdTarget(ord, ord.get(null));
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

  private OrdTarget active = new OrdTarget(BOrd.NULL, null);
}
