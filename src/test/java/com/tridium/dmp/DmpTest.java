/*
 * Tests the DMP driver's area and zone proxy extensions against a DmpPanel server on a local port.
 * The network reaches the server through the serial port name dmpTest, which the serial.dmpTest
 * system property maps to that port. Class setup creates area 3 and zone 12 on the panel, then
 * starts one network with one device. Each test adds its points to that shared device through
 * point(), so panel and device state carry over between tests. The ping test builds its own
 * network, so stopping its panel leaves the shared one running.
 */
package com.tridium.dmp;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.dmp.enums.BZoneEnum;
import com.tridium.dmp.point.BDmpAreaProxyExt;
import com.tridium.dmp.point.BDmpProxyExt;
import com.tridium.dmp.point.BDmpZoneProxyExt;

import javax.baja.control.BBooleanPoint;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.DmpPanel;

/**
 * Area and zone commands, point values and ping against the panel stand-in.
 */
public class DmpTest
{
  DmpPanel panel;
  BDmpNetwork net;
  BDmpDevice dev;

  @BeforeClass
  public void start() throws Exception
  {
    // Port 0 lets the panel take a free port, which is read back with getPort after start.
    panel = new DmpPanel(0);
    panel.addArea(3, false);
    panel.setZone(12, "shorted");
    panel.start();
    // This must be set before net.start, and the property suffix must match the port name given
    // below.
    System.setProperty("serial.dmpTest", String.valueOf(panel.getPort()));
    net = new BDmpNetwork();
    net.getSerialPortConfig().setPortName("dmpTest");
    dev = new BDmpDevice();
    net.add("panel", dev);
    net.start();
  }

  @AfterClass
  public void stop() throws Exception
  {
    net.stop();
    panel.stop();
  }

  /**
   * Registers a boolean point under the shared device so that the ext's commands and polls go
   * through it.
   */
  BBooleanPoint point(String name, BDmpProxyExt ext)
  {
    BBooleanPoint p = new BBooleanPoint();
    p.setProxyExt(ext);
    dev.getPoints().add(name, p);
    return p;
  }

  @Test
  public void armAndDisarmArea()
  {
    // With no area number set, arming must leave area 3 unarmed.
    BDmpAreaProxyExt unset = new BDmpAreaProxyExt();
    point("unset", unset);
    unset.armArea();
    assertFalse(panel.isArmed(3));
    BDmpAreaProxyExt ext = new BDmpAreaProxyExt();
    ext.setAreaNumber(3);
    point("area3", ext);
    ext.armArea();
    assertTrue(panel.isArmed(3));
    ext.disarmArea();
    assertFalse(panel.isArmed(3));
  }

  @Test
  public void bypassAndResetZone()
  {
    BDmpZoneProxyExt ext = new BDmpZoneProxyExt();
    ext.setZoneNumber(12);
    point("zone12", ext);
    ext.bypass();
    assertTrue(panel.isBypassed(12));
    ext.resetBypass();
    assertFalse(panel.isBypassed(12));
  }

  @Test
  public void pointValues()
  {
    BDmpZoneProxyExt zone = new BDmpZoneProxyExt();
    zone.setZoneNumber(12);
    zone.setZoneState(BZoneEnum.shorted);
    BBooleanPoint zp = point("zone12shorted", zone);
    // Zone 12 is shorted on the panel and the ext watches for the shorted state, so the poll sets
    // the point true.
    zone.poll();
    assertTrue(zp.getOut().getValue());
    BDmpAreaProxyExt area = new BDmpAreaProxyExt();
    // Area 4 was never added to the panel, so the poll marks the point as faulted with this cause.
    area.setAreaNumber(4);
    BBooleanPoint ap = point("area4", area);
    area.poll();
    assertTrue(ap.getOut().getStatus().isFault());
    assertEquals(area.getFaultCause(), "Read fault: Area Number: 4 does not exist.");
  }

  @Test
  public void disabledPanelIsNotPolled()
  {
    panel.addArea(5, false);
    BDmpAreaProxyExt ext = new BDmpAreaProxyExt();
    ext.setAreaNumber(5);
    BBooleanPoint p = point("area5", ext);
    // The device is disabled before the panel's area 5 flag changes, so a poll that read the panel
    // would see the new value.
    dev.setEnabled(false);
    panel.addArea(5, true);
    ext.poll();
    boolean whileDisabled = p.getOut().getValue();
    // Re-enabling comes before the assertions, so a failure cannot leave the shared device
    // disabled for later tests.
    dev.setEnabled(true);
    ext.poll();
    assertFalse(whileDisabled);
    assertTrue(p.getOut().getValue());
  }

  @Test
  public void pingMarksAGonePanelDown() throws Exception
  {
    // A separate panel and network under port name dmpGone keep the shared panel running.
    DmpPanel gone = new DmpPanel(0);
    gone.start();
    System.setProperty("serial.dmpGone", String.valueOf(gone.getPort()));
    BDmpNetwork n = new BDmpNetwork();
    n.getSerialPortConfig().setPortName("dmpGone");
    BDmpDevice d = new BDmpDevice();
    n.add("panel", d);
    BBooleanPoint p = new BBooleanPoint();
    p.setProxyExt(new BDmpAreaProxyExt());
    d.getPoints().add("area1", p);
    n.start();
    // Ping succeeds while the panel is up; after the panel stops, the next ping marks the device
    // down and its points down.
    d.ping();
    boolean upWhileThere = !d.isDown();
    gone.stop();
    d.ping();
    // The network is stopped before the assertions, so a failure does not leave it running.
    n.stop();
    assertTrue(upWhileThere);
    assertTrue(d.isDown());
    assertEquals(d.getFaultCause(), "No response from panel");
    assertTrue(p.getOut().getStatus().isDown());
  }
}
