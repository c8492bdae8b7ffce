// Stand-in for the host's manager agent that adds a mix-in's columns to a manager view; by default
// it also serves subtypes of its mix-in.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BMixinMgrAgent
  extends BComponent
{
  public abstract MgrColumn[] getColumns();

  public boolean requireExactTypeMatch() { return false; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMixinMgrAgent.class);
}
