// Stand-in for the host's workbench view of a component (or a session): an editor the workbench
// opens on its target.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public abstract class BWbComponentView
  extends BWbEditor
{
  public javax.baja.naming.BISession getCurrentValueSession() { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
}
