// Stand-in for the host's component event delivered to subscribers: its id (5: a topic fired) and
// the slot it is about.
package javax.baja.sys;

public class BComponentEvent
{
  public static final int TOPIC_FIRED = 5;

  public BComponentEvent(int id, BComponent source, String slotName)
  {
    this.id = id;
    this.source = source;
    this.slotName = slotName;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public String getSlotName() { return slotName; }

  private final int id;
  private final BComponent source;
  private final String slotName;
}
