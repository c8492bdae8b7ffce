// Stand-in for the host's queued action call: run() calls the action's implementation.
package javax.baja.util;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class Invocation
  implements Runnable, IFuture
{
  public Invocation(BComponent target, Action action, BValue arg, Context cx)
  {
    this.target = target;
    this.action = action;
    this.arg = arg;
    this.cx = cx;
  }

  public void run() { target.doInvoke(action, arg, cx); }

  private final BComponent target;
  private final Action action;
  private final BValue arg;
  private final Context cx;
}
