// Stand-in for the host's slot cursor over a complex's actions: its frozen action slots and the
// dynamic ones (action values added as properties); it walks a snapshot, so removing is safe.
package javax.baja.sys;

import java.util.ArrayList;

public class SlotCursor<T>
{
  SlotCursor(ArrayList slots) { this.slots = slots; }

  public boolean next() { return ++i < slots.size(); }

  /**
   * The next slot whose value is an instance of the class.
   */
  public boolean next(Class cls)
  {
    while (next()) if (cls.isInstance(slots.get(i))) return true;
    return false;
  }

  public ActionSlot action() { return (ActionSlot)slots.get(i); }

  /**
   * What the host's action slots answer: an Action, or a BAction held in a dynamic property.
   */
  public interface ActionSlot
  {
    String getName();
    Type getDeclaringType();
  }

  private final ArrayList slots;
  private int i = -1;
}
