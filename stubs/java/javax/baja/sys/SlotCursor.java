// Stand-in for the host's slot cursor over a complex's slots: its properties (with their values), or
// its frozen action slots and the dynamic ones (action values added as properties); it walks a
// snapshot, so removing is safe.
package javax.baja.sys;

import java.util.ArrayList;

public class SlotCursor<T>
{
  SlotCursor(BComplex owner, ArrayList slots)
  {
    this.owner = owner;
    this.slots = slots;
  }

  public boolean next() { return ++i < slots.size(); }

  /**
   * The next slot whose value (a property's) or whose slot (an action's) is an instance of the class.
   */
  public boolean next(Class cls)
  {
    while (next()) if (cls.isInstance(slots.get(i) instanceof Property ? get() : slots.get(i))) return true;
    return false;
  }

  public Property property() { return (Property)slots.get(i); }
  public BValue get() { return owner.get(property()); }
  public int getInt() { return owner.getInt(property()); }
  public ActionSlot action() { return (ActionSlot)slots.get(i); }

  /**
   * What the host's action slots answer: an Action, or a BAction held in a dynamic property.
   */
  public interface ActionSlot
  {
    String getName();
    Type getDeclaringType();
  }

  private final BComplex owner;
  private final ArrayList slots;
  private int i = -1;
}
