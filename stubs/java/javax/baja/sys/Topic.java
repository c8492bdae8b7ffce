// Stand-in for the host's topic slot: fired events go to the component's subscribers and links.
package javax.baja.sys;

public final class Topic
  extends Slot
{
  Topic(int flags, BFacets facets)
  {
    super(flags, facets);
  }
}
