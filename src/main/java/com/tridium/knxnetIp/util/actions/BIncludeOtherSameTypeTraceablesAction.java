package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Action goes through all contained traceables and adds them to
 * the trace if they are of the same type as host component.
 */
public final class BIncludeOtherSameTypeTraceablesAction
  extends BTraceablesAction
{
  private Type targetType;

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BIncludeOtherSameTypeTraceablesAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  @Override
  public final BValue invoke(BComponent target, BValue arg) throws Exception
  {
    // Reset on each call and read by doIteration, so it must be set before iterating.
    targetType = target.getType();
    iterateAllTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    // Only an exact type match is included. The host matches its own type and is not skipped here.
    if( objWithFlag.getType().equals(targetType) )
    {
      objWithFlag.setIncludeInTrace(true);
    }
    return true;
  }
}
