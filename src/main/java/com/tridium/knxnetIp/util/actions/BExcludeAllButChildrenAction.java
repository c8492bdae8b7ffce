package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Action goes through all contained traceables and removes them from
 * the trace, but for the host component itself.
 */
public class BExcludeAllButChildrenAction extends BTraceablesAction
{
  /**
   * Holds the host of the latest invoke so doIteration can tell the host apart from other
   * traceables.
   */
  private BComponent target;

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BExcludeAllButChildrenAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getType()
  {
    return TYPE;
  }

  @Override
  public BValue invoke(BComponent target, BValue arg) throws Exception
  {
    // This must be set before iterating, because doIteration compares each traceable against it.
    this.target = target;
    iterateAllTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    // Every traceable except the host is excluded. For the host, false is returned and its flag is
    // left unchanged.
    if( !objWithFlag.equals(target) )
    {
      objWithFlag.setIncludeInTrace(false);
      return true;
    }
    else
    {
      return false;
    }
  }
}
