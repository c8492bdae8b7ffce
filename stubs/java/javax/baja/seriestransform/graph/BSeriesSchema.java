// Stand-in for the host's description of the records a graph node puts out.
package javax.baja.seriestransform.graph;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSeriesSchema
  extends BStruct
{
  public void lease() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSeriesSchema.class);
}
