package com.tridium.dmp.point;

import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.dmp.BDmpDevice;
import com.tridium.dmp.BDmpNetwork;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDmpProxyExt is the base of the panel's area and zone proxies: while running it is polled by the
 * network's poll scheduler and, unless it or its panel is disabled, down or in fault, reads the
 * panel's status and sets its point in checkValue().
 */
public abstract class BDmpProxyExt extends BBasicProxyExt implements BIBasicPollable
{
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDmpProxyExt.class);

  public void started() throws Exception
  {
    super.started();
    network().getPollScheduler().subscribe(this);
  }

  public void stopped() throws Exception
  {
    network().getPollScheduler().unsubscribe(this);
    super.stopped();
  }

  public BDmpDevice getDmpDevice() { return (BDmpDevice)getDevice(); }

  BDmpNetwork network() { return (BDmpNetwork)getDmpDevice().getNetwork(); }

  public void poll()
  {
    if (isUnoperational()) return;
    if (getDmpDevice().readStatus())
      checkValue();
    else
      readFail("No response from panel");
  }

  /** Set the point from the device's last status. */
  public abstract void checkValue();
}
