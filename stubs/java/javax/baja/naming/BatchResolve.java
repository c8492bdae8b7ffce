// Stand-in for the host's resolution of many ords at once: each is resolved against the base; if any
// fails, getTargets throws and isResolved/getTarget tell which did.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class BatchResolve
{
  public BatchResolve(BOrd[] ords) { this.ords = ords; }

  public BatchResolve resolve(BObject base, Context cx)
  {
    targets = new OrdTarget[ords.length];
    failure = null;
    for (int i=0; i<ords.length; ++i)
    {
      try { targets[i] = ords[i].resolve(base); }
      catch (RuntimeException e) { if (failure == null) failure = ords[i] + ": " + e.getMessage(); }
    }
    return this;
  }

  public OrdTarget[] getTargets()
  {
    if (failure != null) throw new UnresolvedException(failure);
    return targets;
  }

  public boolean isResolved(int i) { return targets[i] != null; }
  public OrdTarget getTarget(int i) { return targets[i]; }

  private final BOrd[] ords;
  private OrdTarget[] targets;
  private String failure;
}
