// Stand-in for the host's job: a component with a state.
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(0, BJobState.unknown, null);

  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}
