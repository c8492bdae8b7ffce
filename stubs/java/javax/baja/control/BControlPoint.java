// Stand-in for the host's control point: facets, a proxy extension that feeds its out value, and
// other extensions.
package javax.baja.control;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint
  extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public static final Property proxyExt = newProperty(0, new javax.baja.control.ext.BAbstractProxyExt(), null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }
  public javax.baja.control.ext.BAbstractProxyExt getProxyExt() { return (javax.baja.control.ext.BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BPointExtension v) { set(proxyExt, v, null); }

  public abstract BStatusValue getOutStatusValue();

  public boolean isWritablePoint() { return this instanceof BIWritablePoint; }

  /**
   * A subscribed point has its proxy ext read it.
   */
  public void subscribed()
  {
    try { if (getProxyExt() instanceof javax.baja.driver.point.BProxyExt) ((javax.baja.driver.point.BProxyExt)getProxyExt()).readSubscribed(null); }
    catch (Exception e) { e.printStackTrace(); }
  }

  public void unsubscribed()
  {
    try { if (getProxyExt() instanceof javax.baja.driver.point.BProxyExt) ((javax.baja.driver.point.BProxyExt)getProxyExt()).readUnsubscribed(null); }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * A writable point's new value goes to its proxy ext to be written.
   */
  protected void writeOut(BStatusValue v)
  {
    set(getOutStatusValue().getPropertyInParent(), v.newCopy());
    try { if (getProxyExt() instanceof javax.baja.driver.point.BProxyExt && isRunning()) ((javax.baja.driver.point.BProxyExt)getProxyExt()).writeChanged(v); }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Subscribe the point while an extension requires it: points here need no subscription.
   */
  public void checkExtensionsRequireSubscription() {}

  public BPointExtension[] getExtensions() { return (BPointExtension[])getChildren(BPointExtension.class); }

  /**
   * The point with all its slots in place: here they always are.
   */
  public BComponent loadSlots() { return this; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
