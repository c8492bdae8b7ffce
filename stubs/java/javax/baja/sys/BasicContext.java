// Stand-in for the host's plain call context: facets and nothing else.
package javax.baja.sys;

public class BasicContext
  implements Context
{
  public BasicContext() { this(null); }

  public BasicContext(BFacets facets) { this.facets = facets == null ? BFacets.NULL : facets; }

  public BFacets getFacets() { return facets; }
  public Object getFacet(String name) { return facets.get(name); }

  private final BFacets facets;
}
