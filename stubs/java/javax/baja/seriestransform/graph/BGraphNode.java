// Stand-in for the host's series transform graph node: the engine resolves a node into its tables,
// given the tables of its inputs; a failure leaves the node's status fault.
package javax.baja.seriestransform.graph;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public abstract class BGraphNode
  extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Topic schemaModified = newTopic(Flags.HIDDEN, null);
  public void fireSchemaModified(BSeriesSchema schema) { fire(schemaModified, schema, null); }

  public final BSeriesTransformTable[] resolve(BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd graphOrd, Context cx)
    throws TransformException
  {
    try
    {
      return doResolve(inputs, params, graphOrd, cx);
    }
    catch (TransformException e)
    {
      setStatus(BStatus.fault);
      throw e;
    }
  }

  protected abstract BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd graphOrd, Context cx)
    throws TransformException;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGraphNode.class);
}
