package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Action looks for complex objects containing a 'includeInTrace' facet and sets this
 * facet to true. Complex interface for this facet is {@link BIIncludeInTrace}
 */
public class BIncludeAllOtherTraceablesAction extends BTraceablesAction
{
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BIncludeAllOtherTraceablesAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getType()
  {
    return TYPE;
  }

  @Override
  public BValue invoke(BComponent target, BValue arg) throws Exception
  {
    // Uses iterateAllTraceables, whereas BIncludeChildrenAction calls iterateTraceables.
    iterateAllTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    // No check against the host or its type is made. Every traceable handed in is included.
    objWithFlag.setIncludeInTrace(true);

    return true;
  }
}
