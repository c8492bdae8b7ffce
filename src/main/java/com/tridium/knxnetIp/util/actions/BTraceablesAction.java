package com.tridium.knxnetIp.util.actions;

import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.util.BIIncludeInTrace;

import javax.baja.sys.BAction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the actions that walk the traceable components (BIIncludeInTrace) of a KNX network;
 * doIteration handles one and answers whether to go on into its children.
 */
public abstract class BTraceablesAction
  extends BAction
{
  protected abstract boolean doIteration(BIIncludeInTrace objWithFlag);

  /**
   * Every traceable of the network that holds the target (the target's own tree when it is in
   * none).
   */
  protected final void iterateAllTraceables(BComponent target)
  {
    BComponent root = target;
    for (BComplex c = target; c != null; c = c.getParent())
      if (c instanceof BKnxNetwork) root = (BComponent)c;
    iterateTraceables(root);
  }

  /**
   * The traceables of the target's subtree, the target included.
   */
  protected final void iterateTraceables(BComponent target)
  {
    if (target instanceof BIIncludeInTrace && !doIteration((BIIncludeInTrace)target)) return;
    BComponent[] kids = target.getChildComponents();
    for (int i = 0; i < kids.length; i++) iterateTraceables(kids[i]);
  }

  public static final Type TYPE = Sys.loadType(BTraceablesAction.class);
}
