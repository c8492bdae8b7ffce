// Stand-in for the host's call context: only the members this project calls.
package javax.baja.sys;

public interface Context
{
  /**
   * The context of values being decoded (loaded), not changed by a user.
   */
  Context decoding = new BasicContext(null);

  BFacets getFacets();
  Object getFacet(String name);
  javax.baja.user.BUser getUser();
}
