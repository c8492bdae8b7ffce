/*
 * Covers the device's tunnel lifecycle against the fixture's interface. One test connects, then
 * stops the interface and waits for the ping fault. Others check that stopping the device closes
 * the tunnel, and that an unresolvable host leaves the device down with its cause. The last starts
 * the network directly, which raises a fatal licence fault and keeps a ping from connecting.
 */
package com.tridium.knxnetIp.driver;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.KnxFixture;

import org.testng.annotations.Test;

public class BKnxDeviceTest
{
  @Test
  public void tunnelOpensPingsAndCloses()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    try
    {
      f.startDevice();
      assertTrue(f.device.getGroupDataManager().isConnected());
      assertFalse(f.device.getStatus().isDown());
      // With the interface gone, the next one-second ping goes unanswered, and the device should
      // record the CONNECTIONSTATE fault and go down.
      f.knx.stop();
      KnxFixture.waitFor(() -> f.device.getFaultCause().startsWith("No CONNECTIONSTATE_RESPONSE"));
      assertTrue(f.device.getStatus().isDown());
      assertFalse(f.device.getGroupDataManager().isConnected());
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void stopClosesTheTunnel()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    f.startDevice();
    f.device.stop();
    // Checked immediately with no wait, so the tunnel must already be closed when stop returns.
    assertFalse(f.device.getGroupDataManager().isConnected());
    f.knx.stop();
  }

  @Test
  public void unresolvableAddressStaysDownWithTheCause()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    // The .invalid top-level domain is reserved and never resolves, so the lookup always fails.
    f.device.setIpAddress("no-such-host.invalid");
    try
    {
      f.device.start();
      KnxFixture.waitFor(() -> f.device.getFaultCause().startsWith("Unknown host"));
      assertEquals(f.device.getFaultCause(), "Unknown host no-such-host.invalid");
      assertTrue(f.device.getStatus().isDown());
      assertFalse(f.device.getGroupDataManager().isConnected());
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void unlicensedNetworkIsFatalAndDoesNotConnect()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    try
    {
      f.net.start();
      assertTrue(f.net.isFatalFault());
      // Exactly one status bit is set, and the next line confirms it is the one isConfigFault
      // reads.
      assertEquals(f.net.getInstallationConfigStatus().getBits(), 1);
      assertTrue(f.net.getInstallationConfigStatus().isConfigFault());
      // A direct ping must not open the tunnel while the network is fatally faulted.
      f.device.ping();
      assertFalse(f.device.getGroupDataManager().isConnected());
    }
    finally
    {
      // The network is stopped as well as the interface because this test started the network
      // rather than the device.
      f.net.stop();
      f.knx.stop();
    }
  }
}
