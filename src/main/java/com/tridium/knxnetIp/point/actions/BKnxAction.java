package com.tridium.knxnetIp.point.actions;

import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;

import javax.baja.sys.BAction;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An optional action added to a KNX point; the slots it needs on the proxy ext are its slot
 * definitions.
 */
public abstract class BKnxAction
  extends BAction
{
  public SlotDefinition[] getSlotDefinitions() { return new SlotDefinition[0]; }

  /**
   * The control point type the action fits (a subtype of it fits too).
   */
  public abstract Type getControlPointType();

  /**
   * The com object size the action needs; DEFAULT fits any.
   */
  public BKnxComObjectSizeEnum getComObjectSize() { return BKnxComObjectSizeEnum.DEFAULT; }

  /**
   * The slot name the action takes on a point: its type name without "Knx" and "Action",
   * starting in lower case ("switchToggle").
   */
  public String getActionSlotName()
  {
    String n = getType().getTypeName().replace("Knx", "").replace("Action", "");
    return Character.toLowerCase(n.charAt(0)) + n.substring(1);
  }

  public static final class SlotDefinition
  {
    public SlotDefinition(String slotName, BValue value, int flags, BFacets facets)
    {
      this.slotName = slotName;
      this.value = value;
      this.flags = flags;
      this.facets = facets;
    }

    public final String slotName;
    public final BValue value;
    public final int flags;
    public final BFacets facets;
  }

  public static final Type TYPE = Sys.loadType(BKnxAction.class);
}
