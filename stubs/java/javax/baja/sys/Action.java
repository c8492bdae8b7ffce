// Stand-in for the host's action slot: invoking it calls the component's do<Name> method.
package javax.baja.sys;

public final class Action
  extends Slot
  implements SlotCursor.ActionSlot
{
  Action(int flags, BValue paramDefault, BFacets facets)
  {
    super(flags, facets);
    this.paramDefault = paramDefault;
  }

  public BValue getParameterDefault() { return paramDefault; }

  final BValue paramDefault;
}
