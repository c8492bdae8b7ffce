// Stand-in for the host's transaction of changes on a component space: the changes apply as they
// are made, so start and end only hand on the context.
package javax.baja.sync;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

public class Transaction
{
  public static Context start(BComponent c, Context cx) { return cx; }
  public static void end(BComponent c, Context cx) {}
}
