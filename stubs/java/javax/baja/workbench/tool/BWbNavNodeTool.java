// Stand-in for the host's workbench tool that shows as a node of the nav tree.
package javax.baja.workbench.tool;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWbNavNodeTool
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbNavNodeTool.class);
}
