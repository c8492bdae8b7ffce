package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This Action goes through all contained traceables and removes them from
 * the trace if they are of the same type as host component.
 */
public final class BExcludeOtherSameTypeTraceablesAction
  extends BTraceablesAction
{
  private BComponent target;
  /**
   * Captured per invoke along with target and read by doIteration.
   */
  private Type targetType;

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BExcludeOtherSameTypeTraceablesAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  @Override
  public final BValue invoke(BComponent target, BValue arg) throws Exception
  {
    this.target = target;
    // Comparison uses Type.equals, so only the host's exact type matches, never a subtype.
    targetType = target.getType();
    iterateAllTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    // The host is skipped even though it matches its own type, so its flag stays unchanged.
    if( !objWithFlag.equals(target) )
    {
      if( objWithFlag.getType().equals(targetType) )
      {
        objWithFlag.setIncludeInTrace(false);
      }
    }

    return true;
  }
}
