// Stand-in for the host's history import descriptor: its history id, the execute action (posted
// through postExecute) and the outcome of the last execution.
package javax.baja.driver.history;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

public abstract class BHistoryImport
  extends BComponent
{
  public static final Property historyId = newProperty(0, BHistoryId.DEFAULT, null);
  public static final Property executionState = newProperty(Flags.READONLY, "idle", null);
  public static final Property faultCause = newProperty(Flags.READONLY, "", null);
  public static final Action execute = newAction(Flags.ASYNC, null);

  public BHistoryId getHistoryId() { return (BHistoryId)get(historyId); }
  public void setHistoryId(BHistoryId v) { set(historyId, v, null); }
  public String getExecutionState() { return getString(executionState); }
  public String getFaultCause() { return getString(faultCause); }

  /**
   * The execute action is asynchronous: it goes through postExecute.
   */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    if (action == execute) return postExecute(action, arg, cx);
    return super.post(action, arg, cx);
  }

  protected IFuture postExecute(Action action, BValue arg, Context cx)
  {
    // This stub runs the execute action at once on the caller's thread and returns null. The host
    // runs it asynchronously on its network's worker.
    invoke(action, arg, cx);
    return null;
  }

  public void executeInProgress() { setString(executionState, "inProgress", null); }

  public void executeOk()
  {
    setString(executionState, "success", null);
    setString(faultCause, "", null);
  }

  public void executeFail(String cause)
  {
    setString(executionState, "failure", null);
    setString(faultCause, cause, null);
  }

  public void executeFail(Throwable e) { executeFail(e.toString()); }

  public BDevice getDevice()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDevice)) c = c.getParent();
    return (BDevice)c;
  }

  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  /**
   * The configuration of the local history: a copy of the given one under this import's id.
   */
  public BHistoryConfig makeLocalConfig(BHistoryConfig config)
  {
    BHistoryConfig local = (BHistoryConfig)config.newCopy();
    local.set(BHistoryConfig.id, getHistoryId());
    return local;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryImport.class);
}
