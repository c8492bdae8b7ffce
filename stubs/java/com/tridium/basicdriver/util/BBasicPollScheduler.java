// Stand-in for the host basic driver's poll scheduler: it polls each subscribed pollable.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollScheduler;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBasicPollScheduler
  extends BPollScheduler
{
  public void doPoll(BIPollable p)
    throws Exception
  {
    ((BIBasicPollable)p).poll();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicPollScheduler.class);
}
