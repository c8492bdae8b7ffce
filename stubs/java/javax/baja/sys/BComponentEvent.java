// Stand-in for the host's component event delivered to subscribers: what happened to which slot of which component.
package javax.baja.sys;

public class BComponentEvent
  extends BValue
  implements Cloneable
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;

  public BComponentEvent(int id, BComponent source, Slot slot)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }
  public String getSlotName() { return slot.getName(); }

  public Object clone()
  {
    try { return super.clone(); }
    catch (CloneNotSupportedException e) { throw new IllegalStateException(e.toString()); }
  }

  public BValue newCopy() { return (BValue)clone(); }

  public String toString()
  {
    return new String[] { "changed", "added", "removed" }[id] + " " + source.getSlotPathOrd() + " " + slot.getName();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentEvent.class);

  private final int id;
  private final BComponent source;
  private final Slot slot;
}
