// Stand-in for the host's category: an index that category masks name, its mode and its status.
package javax.baja.category;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCategory
  extends BComponent
{
  public static final Property index = newProperty(0, 0, null);
  public static final Property mode = newProperty(0, BCategoryMode.union, null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public int getIndex() { return getInt(index); }
  public void setIndex(int v) { setInt(index, v, null); }
  public BCategoryMode getMode() { return (BCategoryMode)get(mode); }
  public BStatus getStatus() { return (BStatus)get(status); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCategory.class);
}
