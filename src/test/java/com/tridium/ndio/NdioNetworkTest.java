/*
 * Drives an NDIO network against NdioBoard, which is registered in the station as the NDIO
 * platform service. It checks polls, writes, ping of a processor on port 0, the keep-alive timeout
 * and the reboot policy. Each test gets a new network and a device on I/O port 2, and adds a
 * processor to the board. Reboot requests are counted by the system platform service.
 */
package com.tridium.ndio;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.ndio.point.BNdioProxyExt;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.ndio.BNdioPlatformService;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import standin.NdioBoard;

public class NdioNetworkTest
{
  NdioBoard board;
  NdioBoard.Processor proc;
  /**
   * An existing platform service is reused, so reboot counts carry over between tests and are
   * compared against a before value.
   */
  BSystemPlatformService platform = (BSystemPlatformService)service(BSystemPlatformService.TYPE, new BSystemPlatformService());
  BNdioNetwork net;
  BNdioDevice dev;

  /**
   * Returns the station's service of type t, adding make only when none is found, so services
   * persist between tests.
   */
  static BComponent service(Type t, BComponent make)
  {
    try { return Sys.getService(t); }
    catch (ServiceNotFoundException e) { Sys.getStation().getServices().add(null, make); return make; }
  }

  @BeforeMethod
  public void start()
  {
    // Once added, the board is reused by later tests, so each start adds another processor to it.
    board = (NdioBoard)service(BNdioPlatformService.TYPE, new NdioBoard());
    proc = board.add(4, 20);
    net = new BNdioNetwork();
    dev = new BNdioDevice();
    dev.setIoPort(2);
    net.add("io", dev);
    net.start();
  }

  @AfterMethod
  public void stop() { net.stop(); }

  BNdioProxyExt point(int ioType, int number)
  {
    BNdioProxyExt ext = new BNdioProxyExt();
    ext.setIoType(ioType);
    ext.setNumber(number);
    BNumericPoint p = new BNumericWritable();
    p.setProxyExt(ext);
    dev.add(null, p);
    return ext;
  }

  @Test
  public void pollReadsInputsAsConfigured()
    throws Exception
  {
    // Input number 3 reads from index 2, so numbers count from 1.
    proc.inputs[2] = 321;
    BNdioProxyExt ui3 = point(0, 3);
    net.getPollScheduler().doPoll(ui3);
    // Polling also sets the processor's input type for that channel to voltage input.
    assertEquals(((BNumericPoint)ui3.getParentPoint()).getOut().getValue(), 321.0);
    assertEquals(proc.uiTypes[2], NdioConstants.POINT_TYPE_VOLTAGE_INPUT);
    BNdioProxyExt ui9 = point(0, 9);
    net.getPollScheduler().doPoll(ui9);
    // Input 9 polls to a fault rather than a value.
    assertTrue(ui9.getStatus().isFault());
  }

  @Test
  public void writeSetsTheOutput()
  {
    BNdioProxyExt ao2 = point(2, 2);
    ((BNumericWritable)ao2.getParentPoint()).set(BDouble.make(640));
    // Output number 2 lands at index 1, and the point's out follows the written value.
    assertEquals(proc.outputs[1], 640);
    assertEquals(((BNumericPoint)ao2.getParentPoint()).getOut().getValue(), 640.0);
  }

  @Test
  public void secondProcessorOfNoPortIsNotThePort1Master()
  {
    // Adds a processor whose first argument is 0, matching the device's I/O port 0 below.
    board.add(0, 20);
    BNdioDevice none = new BNdioDevice();
    none.setIoPort(0);
    none.setMaster(false);
    net.add("none", none);
    none.ping();
    // As a non-master on port 0, the device's ping fails.
    assertTrue(none.isDown());
  }

  @Test
  public void keepAliveChangeReachesTheBoard()
  {
    net.getNdioMonitor().setKeepAliveTimeout(BRelTime.makeSeconds(90));
    // 90 seconds reach the board as 90000 ms.
    assertEquals(board.getKeepAliveTimeout(), 90000L);
  }

  @Test
  public void failedProcessorRebootsUntilTheNetworkIsDisabled()
    throws Exception
  {
    int before = platform.getRebootRequests();
    // With a count of 2, the first failure only requests a reboot and the second also disables the
    // network.
    net.getNdioMonitor().setMaxRebootPeriodCount(2);
    proc.ok = false;
    dev.ping();
    // The reboot request arrives asynchronously, so this polls for up to 1 s (50 × 20 ms).
    for (int i = 0; i < 50 && platform.getRebootRequests() == before; i++) Thread.sleep(20);
    assertEquals(platform.getRebootRequests(), before + 1);
    assertTrue(net.getEnabled());
    net.stop();
    // While the network is stopped, the monitor is replaced with a copy of itself before the
    // second failure.
    net.set(BNdioNetwork.monitor, net.getNdioMonitor().newCopy());
    net.start();
    dev.ping();
    for (int i = 0; i < 50 && platform.getRebootRequests() == before + 1; i++) Thread.sleep(20);
    assertEquals(platform.getRebootRequests(), before + 2);
    // The second reboot request also disables the network.
    assertFalse(net.getEnabled());
  }
}
