package com.tridium.dust.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The client's poll scheduler. Nothing is polled: points take their values from the manager's
 * data notifications.
 */
public class BDustPollScheduler
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustPollScheduler.class);
}
