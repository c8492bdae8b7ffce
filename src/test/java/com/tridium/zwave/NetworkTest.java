/*
 * Starts a BZWaveNetwork through its serial plug-in and checks what start leaves behind. When the
 * port does not exist, start leaves a fault with a fixed cause. When TestNet points the network at
 * the ZWaveController, start leaves the controller's version, capabilities and function list. The
 * last test pings three devices: a node the controller does not know is marked down, while a node
 * set as not listening is never pinged.
 */
package com.tridium.zwave;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.zwave.comm.BSerialApiCapabilities;
import com.tridium.zwave.comm.serial.BZWaveSerialPlugIn;

import org.testng.annotations.Test;

public class NetworkTest
{
  @Test
  public void unknownPortIsTheNetworksFault()
    throws Exception
  {
    BZWaveNetwork net = new BZWaveNetwork();
    // No serial.zwNone system property is set here, unlike the ports TestNet maps. Start records
    // the failure as the network's fault instead of throwing.
    net.getCommPlugIn().getSerialPortConfig().setPortName("zwNone");
    net.start();
    assertTrue(net.getStatus().isFault());
    // The cause is a fixed message followed by the exception's toString in parentheses.
    assertEquals(net.getFaultCause(), "Could not enable serial communication (java.lang.Exception: Port not found: zwNone)");
    net.stop();
  }

  @Test
  public void startReadsControllerIdentity()
    throws Exception
  {
    TestNet t = new TestNet();
    try
    {
      // TestNet's constructor has already started the network, so these values come from the reads
      // made during start.
      BZWaveSerialPlugIn p = t.net.getCommPlugIn();
      assertEquals(p.getVersion(), "Z-Wave 4.05 (library type 1)");
      BSerialApiCapabilities caps = p.getSerialApiCapabilities();
      assertEquals(caps.getApplVersion(), "4.5");
      assertEquals(caps.getManufacturerId(), 0x86);
      assertEquals(caps.getManufacturerProdId(), 0x5A);
      // Each supported function id is listed as "(0xN) name" in hex, one per CRLF-terminated line,
      // in increasing id order.
      assertEquals(caps.getFuncIdList(), "(0x4) applicationCommandHandler\r\n(0x5) zwGetControllerCapabilities\r\n"
        + "(0x7) serialApiGetCapabilities\r\n(0x13) zwSendData\r\n(0x15) zwGetVersion\r\n");
      assertTrue(p.getControllerCapabilities().getIsRealPrimary());
      assertTrue(p.getControllerCapabilities().getIsSuc());
      assertTrue(!p.getControllerCapabilities().getIsSecondary());
    }
    finally
    {
      // Stopped in finally so that a failing assertion does not leave the network and the
      // ZWaveController port running for later tests.
      t.stop();
    }
  }

  @Test
  public void pingMarksANodeThatTakesNothingDownButPingsNoSleepingNode()
    throws Exception
  {
    TestNet t = new TestNet();
    try
    {
      BZWaveDevice n4 = new BZWaveDevice();
      n4.setNodeId(4);
      t.net.add("n4", n4);
      // Both sides are set: the controller's node 3 is made non-listening and the device is
      // flagged the same way. As a result n3 is not pinged, so it is never marked down.
      t.controller.node(3).listening = false;
      t.n3.setNodeListening(false);
      t.n2.ping();
      t.n3.ping();
      // n4 has no node in the ZWaveController, which TestNet gives only nodes 2 and 3, so its ping
      // gets no acknowledgement and it is marked down.
      n4.ping();
      assertFalse(t.n2.isDown());
      assertFalse(t.n3.isDown());
      assertTrue(n4.isDown());
      assertEquals(n4.getFaultCause(), "transmit complete no ack");
    }
    finally
    {
      t.stop();
    }
  }
}
