// Stand-in for the host's basic driver proxy extension: a pollable one is polled by its network's
// poll scheduler once subscribed; a write goes to doWrite with the write value.
package com.tridium.basicdriver.point;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBasicProxyExt
  extends BProxyExt
{
  public void readSubscribed(Context cx)
    throws Exception
  {
    if (this instanceof BIBasicPollable && getNetwork() instanceof BBasicNetwork)
      ((BBasicNetwork)getNetwork()).getPollScheduler().subscribe((BIBasicPollable)this);
  }

  public boolean write(Context cx)
    throws Exception
  {
    doWrite(getWriteValue());
    return true;
  }

  public void doWrite(BStatusValue value) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicProxyExt.class);
}
