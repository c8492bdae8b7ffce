// Stand-in for the host's parameters of a graph resolution, which override a node's own properties by name.
package javax.baja.seriestransform.graph;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BObject;

public class GraphNodeParams
{
  public GraphNodeParams() { this(new HashMap()); }

  public GraphNodeParams(Map values) { this.values = values; }

  public BObject get(String name, BObject def)
  {
    BObject v = (BObject)values.get(name);
    return v == null ? def : v;
  }

  private final Map values;
}
