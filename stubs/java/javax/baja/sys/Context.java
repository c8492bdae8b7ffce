// Stand-in for the host's call context: only the members this project calls.
package javax.baja.sys;

public interface Context
{
  BFacets getFacets();
  Object getFacet(String name);
  javax.baja.user.BUser getUser();
}
