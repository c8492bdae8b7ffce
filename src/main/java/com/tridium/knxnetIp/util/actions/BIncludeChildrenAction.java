/*
 * Sets includeInTrace to true on each traceable that the inherited iterateTraceables visits from
 * the host component. It differs from the include-all actions, which walk with
 * iterateAllTraceables instead.
 */
package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BIncludeChildrenAction
  extends BTraceablesAction
{
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BIncludeChildrenAction.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public final Type getType()
  {
    return TYPE;
  }

  @Override
  public final BValue invoke(BComponent target, BValue arg) throws Exception
  {
    iterateTraceables(target);

    return null;
  }

  @Override
  protected final boolean doIteration(BIIncludeInTrace objWithFlag)
  {
    // There is no check on type or on the host itself, unlike the same-type and exclude actions.
    objWithFlag.setIncludeInTrace(true);

    return true;
  }
}
