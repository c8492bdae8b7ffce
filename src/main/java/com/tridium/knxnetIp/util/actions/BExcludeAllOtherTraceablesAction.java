package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Action looks for complex objects containing a 'includeInTrace' facet and sets this
 * facet to false on all of them but the host component. Complex interface for this facet
 * is {@link BIIncludeInTrace}
 */
public final class BExcludeAllOtherTraceablesAction extends BTraceablesAction
{
  /**
   * Holds the host of the latest invoke so doIteration can skip it.
   */
  private BComponent target;

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BExcludeAllOtherTraceablesAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  @Override
  public final BValue invoke(BComponent target, BValue arg) throws Exception
  {
    // This must come before the iteration, because doIteration compares each traceable against it.
    this.target = target;
    iterateAllTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    // The host keeps its current flag, and all others are turned off. True is returned for the
    // host as well.
    if( !objWithFlag.equals(target) )
    {
      objWithFlag.setIncludeInTrace(false);
    }

    return true;
  }
}
