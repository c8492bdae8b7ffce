package com.tridium.knxnetIp.point;

import javax.baja.driver.util.BIPollable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A KNX proxy that the network's poll scheduler polls.
 */
public interface BIKnxPollable
  extends BIPollable
{
  public static final Type TYPE = Sys.loadType(BIKnxPollable.class);
}
