package com.tridium.nv;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the policies held by the virtual policies container.
 */
public abstract class BNiagaraVirtualPolicy extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType( BNiagaraVirtualPolicy.class );

  public abstract String getPolicyName();

  /**
   * Called once the policies container and its policies have started.
   */
  public void policiesServiceStarted()
    throws Exception
  {
  }

  public final BNiagaraVirtualPolicies getVirtualPolicies()
  {
    return (BNiagaraVirtualPolicies)getParent();
  }

  public boolean isParentLegal( BComponent parent )
  {
    return parent instanceof BNiagaraVirtualPolicies;
  }
}
