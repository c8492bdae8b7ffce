// Stand-in for the host's component event delivered to subscribers: its id (5: a topic fired) and
// the slot it is about.
package javax.baja.sys;

public class BComponentEvent
{
  public BComponentEvent(int id, String slotName)
  {
    this.id = id;
    this.slotName = slotName;
  }

  public int getId() { return id; }
  public String getSlotName() { return slotName; }

  private final int id;
  private final String slotName;
}
