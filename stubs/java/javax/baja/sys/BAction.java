// Stand-in for the host's action value: a dynamic action held by a component, invoked on a target.
package javax.baja.sys;

public abstract class BAction
  extends BValue
{
  public abstract BValue invoke(BComponent target, BValue arg) throws Exception;

  public BValue newCopy() { return this; }

  public static final Type TYPE = Sys.loadType(BAction.class);
}
