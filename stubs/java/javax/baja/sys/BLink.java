// Stand-in for the host's link: a child of its target component naming the source's slot and the
// target's slot.
package javax.baja.sys;

public class BLink
  extends BStruct
{
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);

  static BLink make(Slot source, Slot target)
  {
    BLink link = new BLink();
    link.setString(sourceSlotName, source.getName(), null);
    link.setString(targetSlotName, target.getName(), null);
    return link;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLink.class);
}
