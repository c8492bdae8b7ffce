/*
 * Builds a KNX network holding one device pointed at a local KnxIpInterface on 127.0.0.1. The
 * interface is preloaded with group values. Tests add points with point(), call startDevice, and
 * end with stop(). waitFor is the shared bounded wait that every KNX test uses in place of fixed
 * sleeps where it can.
 */
package com.tridium.knxnetIp;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.point.BKnxProxyExt;

import java.util.function.BooleanSupplier;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BRelTime;

import standin.KnxIpInterface;

/**
 * A KNX IP interface stand-in and a network with one device pointed at it; the device is started
 * directly, behind the network's licence check.
 */
public class KnxFixture
{
  public KnxFixture(String... groupValues)
    throws Exception
  {
    knx = new KnxIpInterface(0);
    // Arguments come in address and value pairs, so ("1/1/1","0c1a","1/1/3","03") seeds two
    // groups; an odd count throws ArrayIndexOutOfBoundsException at the last index.
    for (int i = 0; i < groupValues.length; i += 2) knx.set(groupValues[i], groupValues[i + 1]);
    knx.start();
    device.setIpAddress("127.0.0.1");
    // Read only after knx.start(), because the interface was created with port 0.
    device.setPort(knx.getPort());
    // One-second pings let the device notice a stopped interface well within waitFor's limit.
    device.setPingFrequency(BRelTime.makeSeconds(1));
    net.add("Interface", device);
  }

  public <P extends BControlPoint> P point(String name, P p, BKnxProxyExt ext, String dpt, String group)
  {
    ext.setDataValueTypeId(dpt);
    // The group text is parsed through BGroupAddress.DEFAULT and stored under the slot name
    // "primary" in this ext's address list.
    ext.getGroupAddresses().add("primary", (BGroupAddress)BGroupAddress.DEFAULT.decodeFromString(group));
    p.setProxyExt(ext);
    device.getPoints().add(name, p);
    return p;
  }

  public void startDevice()
    throws Exception
  {
    device.start();
    // Returns when connected or when waitFor gives up; it does not fail on timeout, so callers
    // assert the connection themselves.
    waitFor(() -> device.getGroupDataManager().isConnected());
  }

  public void stop()
  {
    // Guarded because a test may never start the device, or may already have stopped it.
    if (device.isRunning()) device.stop();
    knx.stop();
  }

  public static void waitFor(BooleanSupplier done)
    throws InterruptedException
  {
    // Checks, then sleeps 100 ms, up to 100 times, so it waits about 10 s at most and returns
    // silently if the condition never holds.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
  }

  public final KnxIpInterface knx;
  public final BKnxNetwork net = new BKnxNetwork();
  public final BKnxDevice device = new BKnxDevice();
}
