// Stand-in for the host's plain call context: facets, and the user the call is made for (or none).
package javax.baja.sys;

public class BasicContext
  implements Context
{
  public BasicContext() { this(null); }

  public BasicContext(BFacets facets) { this(null, facets); }

  public BasicContext(javax.baja.user.BUser user, BFacets facets)
  {
    this.user = user;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public javax.baja.user.BUser getUser() { return user; }

  public BFacets getFacets() { return facets; }
  public Object getFacet(String name) { return facets.get(name); }

  private final BFacets facets;
  private final javax.baja.user.BUser user;
}
