// Stand-in for the host's property slot: its default value gives its type.
package javax.baja.sys;

public final class Property
  extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  public BValue getDefaultValue() { return def; }
  public Type getType() { return def.getType(); }

  final BValue def;
}
