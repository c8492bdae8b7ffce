package com.tridium.knxnetIp.point;

import com.tridium.basicdriver.util.BIBasicPollable;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A KNX proxy that the network's poll scheduler polls.
 */
public interface BIKnxPollable
  extends BIBasicPollable
{
  public static final Type TYPE = Sys.loadType(BIKnxPollable.class);
}
