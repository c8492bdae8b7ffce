// Stand-in for the host's query: its "extent" (the rows) and "projection" (the columns) children.
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BQuery
  extends BComponent
{
  public boolean hasExtent() { return get("extent") != null; }

  public BComponent getExtent() { return (BComponent)get("extent"); }

  public BQuery from(BComponent extent)
  {
    put("extent", extent);
    return this;
  }

  /**
   * The projection; an empty one when the query has none.
   */
  public BProjection getProjection()
  {
    BValue p = get("projection");
    return p == null ? new BProjection() : (BProjection)p;
  }

  public BQuery select(BProjection projection)
  {
    put("projection", projection);
    return this;
  }

  private void put(String name, BComponent value)
  {
    if (get(name) != null) remove(name);
    add(name, value);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BQuery.class);
}
