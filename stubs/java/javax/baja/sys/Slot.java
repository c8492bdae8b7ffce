// Stand-in for the host's slot: a named property, action or topic of a complex.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public String getName() { return name; }
  public int getDefaultFlags() { return flags; }
  public int getFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return declaringType != null; }
  public boolean isDynamic() { return declaringType == null; }
  public Type getDeclaringType() { return declaringType; }

  public String toString() { return name; }

  String name;
  int flags;
  BFacets facets;
  Type declaringType;
  int index = -1;
}
