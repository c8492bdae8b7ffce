// Stand-in for the host's point values: a value (its "value" property) with its status.
package javax.baja.status;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue
  extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /**
   * Set the facet on the status, its bits kept.
   */
  public void setStatus(String key, BValue v)
  {
    BStatus s = getStatus();
    setStatus(BStatus.make(s.getBits(), BFacets.make(s.getFacets(), BFacets.make(key, v))));
  }

  public BValue getValueValue() { return get("value"); }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
