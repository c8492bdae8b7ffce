/*
 * Connects a McQuay network to a McQuayController on a local port, using the port name
 * "mcquayTest" and password "pw" on both sides. It then checks ping and an enum point's poll on
 * one device at node 1/2.
 */
package com.tridium.mcquay;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.mcquay.enums.BMcQuayMainEnum;
import com.tridium.mcquay.point.BMcQuayEnumProxyExt;

import javax.baja.control.BEnumPoint;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.McQuayController;

/**
 * Ping and an enum point's poll of a device on the controller stand-in.
 */
public class McQuayTest
{
  McQuayController ctl;
  BMcQuayNetwork net;
  BMcQuayDevice dev;

  @BeforeClass
  public void start() throws Exception
  {
    ctl = new McQuayController(0, "pw");
    // The text at register 0x0A08 of node 1/2 is what ping reports as the software ident.
    ctl.setText(1, 2, 0x0A08, "ABCDEFGHIJKLMNOP");
    ctl.start();
    System.setProperty("serial.mcquayTest", String.valueOf(ctl.getPort()));
    net = new BMcQuayNetwork();
    net.getSerialPortConfig().setPortName("mcquayTest");
    net.setPassword("pw");
    dev = new BMcQuayDevice();
    // Addresses 1 and 2 match the node on which the controller's text and registers are set.
    dev.setMasterNodeL2Addr(1);
    dev.setSlaveNodeL3Addr(2);
    net.add("dev", dev);
    net.start();
  }

  @AfterClass
  public void stop() throws Exception
  {
    net.stop();
    ctl.stop();
  }

  @Test
  public void pingReadsIdentAndFailsOnDisabledNetwork()
  {
    dev.ping();
    assertEquals(dev.getSoftwareIdent(), "ABCDEFGHIJKLMNOP");
    assertEquals(dev.getDeviceStatus(), "On-Line");
    net.setEnabled(false);
    dev.ping();
    // Re-enabling before the checks leaves the shared network enabled for the other test; the
    // device keeps the status from the failed ping.
    net.setEnabled(true);
    assertEquals(dev.getDeviceStatus(), "Off-Line");
    assertTrue(dev.getStatus().isDown());
  }

  @Test
  public void enumPointReadsRegister()
  {
    BMcQuayEnumProxyExt ext = new BMcQuayEnumProxyExt();
    // "0b10" names the same register that the controller sets as 0x0B10.
    ext.setRegisterHex("0b10");
    ext.setEnumType(BMcQuayMainEnum.McquayCompressorAlarm2);
    BEnumPoint p = new BEnumPoint();
    p.setProxyExt(ext);
    ctl.setRegister(1, 2, 0x0B10, 2);
    dev.getPoints().add("alarm2", p);
    ext.poll();
    // A register value of 2 reads as the tag highPressure.
    assertEquals(p.getOut().getValue().getTag(), "highPressure");
    ctl.setRegister(1, 2, 0x0B10, 9);
    ext.poll();
    // A value of 9 leaves the point in fault instead of giving a tag.
    assertTrue(p.getOut().getStatus().isFault());
  }
}
