// Stand-in for the host's job: a component with a state; submitting it puts it in the station's
// job service and runs it to its end (the host runs it on a thread of its own).
package javax.baja.job;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(0, BJobState.unknown, null);

  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  /**
   * Run the job to its end in the station's job service; the ord of the job there.
   */
  public BOrd submit(Context cx)
  {
    BComponent service;
    try { service = Sys.getService(BJobService.TYPE); }
    catch (ServiceNotFoundException e) { Sys.getStation().getServices().add("JobService", service = new BJobService()); }
    service.add(getType().getTypeName() + "?", this);
    setJobState(BJobState.running);
    try
    {
      doRun(cx);
      if (getJobState() == BJobState.running) setJobState(BJobState.success);
    }
    catch (Exception e)
    {
      Log.getLog("job").error(getName() + " failed", e);
      setJobState(BJobState.failed);
    }
    return getSlotPathOrd();
  }

  public void doRun(Context cx) throws Exception {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}
