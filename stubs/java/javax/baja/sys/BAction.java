// Stand-in for the host's action value: a dynamic action held by a component, invoked on a target.
package javax.baja.sys;

public abstract class BAction
  extends BComplex
  implements SlotCursor.ActionSlot
{
  /**
   * The name of the dynamic property that holds it; a dynamic slot has no declaring type.
   */
  public String getName() { return name; }
  public Type getDeclaringType() { return null; }

  public abstract BValue invoke(BComponent target, BValue arg) throws Exception;

  public BValue newCopy() { return this; }

  public static final Type TYPE = Sys.loadType(BAction.class);

  String name;
}
