// Stand-in for the host's job: submitted into the station's job service (made there if missing), it runs
// doRun on its own thread and ends in a complete state; cancel calls doCancel.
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
   * Put the job in the job service and run it; the ord is its place there. A job that returns
   * from doRun still running has succeeded, one canceling is canceled, one that throws failed.
   */
  public BOrd submit(final Context cx)
  {
    BComponent service;
    try { service = Sys.getService(BJobService.TYPE); }
    catch (ServiceNotFoundException e) { Sys.getStation().getServices().add("JobService", service = new BJobService()); }
    service.add(getType().getTypeName() + "?", this);
    setJobState(BJobState.running);
    Thread t = new Thread(new Runnable() { public void run()
    {
      BJobState end = BJobState.success;
      try { doRun(cx); }
      catch (Throwable e) { Log.getLog("job").error(getName() + " failed", e); end = BJobState.failed; }
      synchronized (BJob.this)
      {
        if (getJobState() == BJobState.canceling) end = BJobState.canceled;
        if (!getJobState().isComplete()) setJobState(end);
      }
    } }, "Job:" + getName());
    t.setDaemon(true);
    t.start();
    return getSlotPathOrd();
  }

  public void doRun(Context cx) throws Exception {}

  public void cancel() { doCancel(null); }

  public void doCancel(Context cx) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}
