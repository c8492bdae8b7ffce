// Stand-in for the host's workbench tool service: a tool the workbench's service manager starts
// once (serviceStarted) and keeps running; invoking it shows it in the shell.
package javax.baja.workbench.tool;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;

public abstract class BWbService
  extends BComponent
{
  public static WbServiceManager getManager() { return WbServiceManager.INSTANCE; }

  public CommandArtifact invoke(BWbShell shell)
    throws Exception
  {
    if (shell != null) shell.hyperlink(BOrd.make("tool:" + getType()));
    return null;
  }

  public abstract Type[] getServiceTypes();
  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}

  public void started() throws Exception { serviceStarted(); }
  public void stopped() throws Exception { serviceStopped(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbService.class);
}
