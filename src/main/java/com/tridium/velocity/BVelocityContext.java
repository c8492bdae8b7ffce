package com.tridium.velocity;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BVelocityContext holds the variables of a Velocity document's context
 * as its dynamic properties.
 */
public final class BVelocityContext
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVelocityContext.class);
}
