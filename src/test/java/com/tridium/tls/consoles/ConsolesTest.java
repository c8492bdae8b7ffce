/*
 * Each test builds a console network, adds tank 1 with an in-tank inventory point, and starts the
 * comm. It then polls the point and reads the volume field from the point's output. TankConsole
 * instances on local ports answer the polls, with a reply delay and volume set per test. The
 * services must be present first, so every test calls TestStation.services() before creating a
 * network.
 */
package com.tridium.tls.consoles;

import static com.tridium.tls.TestStation.point;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.tls.BTlsConsole;
import com.tridium.tls.TestStation;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.enums.BTlsSocketStateEnum;
import com.tridium.tls.point.BTls350InTankInvProxyExt;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

import javax.baja.control.BStringPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BRelTime;

import org.testng.annotations.Test;

import standin.TankConsole;

/**
 * Reaching a console over TCP/IP and serial lines, and the licence check that keeps an unlicensed
 * network from starting its comm.
 */
public class ConsolesTest
{
  /**
   * Port 0 is given and the real port is read back with getPort. The delay is how long the console
   * holds each reply.
   */
  static TankConsole console(float volume, int delay)
    throws Exception
  {
    TankConsole c = new TankConsole(0);
    c.tank(1).setVolume(volume);
    c.replyDelay = delay;
    c.start();
    return c;
  }

  /**
   * Adds tank 1 to the network with an inventory point; the returned extension is what the tests
   * poll.
   */
  static BTls350InTankInvProxyExt inventory(BTlsConsole net)
  {
    BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
    tank.setTankNumber(1);
    net.add("Tank1", tank);
    BTls350InTankInvProxyExt ext = new BTls350InTankInvProxyExt();
    point(tank.getPoints(), "inventory", ext);
    return ext;
  }

  static String volume(BTls350InTankInvProxyExt ext)
  {
    // Field 7 of the comma-separated output is the volume: in
    // "station,3,<time>,2,false,false,false,6500.0,..." it is 6500.0.
    return ((BStringPoint)ext.getParent()).getOut().getValue().split(",")[7];
  }

  @Test
  public void tcpConsoleRestartsOnNewAddress()
    throws Exception
  {
    TestStation.services();
    // The first console replies after a delay of 300, the same as the sleep below, so a poll can
    // still be waiting on it when the port moves. The second replies at once.
    TankConsole first = console(1111, 300), second = console(2222, 0);
    BTlsTcpIpConsole net = new BTlsTcpIpConsole();
    net.setIpAddress("127.0.0.1");
    net.setPort(first.getPort());
    // No retries and a 2 s timeout, so a lost reply would fail the poll rather than be retried.
    net.setRetryCount(0);
    net.setResponseTimeout(BRelTime.makeSeconds(2));
    BTls350InTankInvProxyExt ext = inventory(net);
    net.startComm();
    ext.pollForDataNow();
    assertEquals(volume(ext), "1111.0");
    first.tank(1).setVolume(1112);

    // a poll in flight when the port changes still gets its reply
    Thread poll = new Thread(ext::pollForDataNow);
    poll.start();
    // Gives the poll time to reach the first console before the port changes.
    Thread.sleep(300);
    net.setPort(second.getPort());
    // changed is called by hand to run the network's handling of a new port value.
    net.changed(BTlsTcpIpConsole.port, null);
    poll.join();
    assertEquals(volume(ext), "1112.0");

    ext.pollForDataNow();
    assertEquals(volume(ext), "2222.0");

    // with nothing in flight when the port changes back, every poll is answered by the first console alone
    net.setPort(first.getPort());
    net.changed(BTlsTcpIpConsole.port, null);
    // A new volume each round shows that every reply comes from the first console and answers the
    // poll just made.
    for (int i = 0; i < 4; i++)
    {
      first.tank(1).setVolume(1113 + i);
      ext.pollForDataNow();
      assertEquals(volume(ext), (1113 + i) + ".0");
    }
    assertEquals(net.getStatusTcpipConnection(), BTlsSocketStateEnum.Connected);
    first.stop();
    second.stop();
  }

  @Test
  public void sharedTcpConnectionIdlesBetweenRequests()
    throws Exception
  {
    TestStation.services();
    TankConsole c = console(4444, 0);
    BTlsTcpIpConsole net = new BTlsTcpIpConsole();
    net.setIpAddress("127.0.0.1");
    net.setPort(c.getPort());
    net.setShareTcpipConnection(true);
    new BDriverContainer().add("shared", net);
    BTls350InTankInvProxyExt ext = inventory(net);
    net.startComm();
    ext.pollForDataNow();
    assertEquals(volume(ext), "4444.0");
    // With sharing on, the socket is closed again once the reply is in.
    assertEquals(net.getStatusTcpipConnection(), BTlsSocketStateEnum.Closed);
    // the receiver uses no CPU while no socket is open
    Thread rx = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(" shared")).findFirst().get();
    ThreadMXBean mx = ManagementFactory.getThreadMXBean();
    long cpu = mx.getThreadCpuTime(rx.getId());
    Thread.sleep(1000);
    // Thread CPU time is in nanoseconds, so under 100000000 means less than 0.1 s of CPU over the
    // 1 s sleep.
    assertTrue(mx.getThreadCpuTime(rx.getId()) - cpu < 100000000L);
    c.tank(1).setVolume(4445);
    ext.pollForDataNow();
    assertEquals(volume(ext), "4445.0");
    c.stop();
  }

  @Test
  public void serialConsoleNeedsItsPort()
    throws Exception
  {
    TestStation.services();
    TankConsole c = console(3333, 0);
    System.setProperty("serial.tlsLine", "" + c.getPort());
    BTls350SerialConsole net = new BTls350SerialConsole();
    BTls350InTankInvProxyExt ext = inventory(net);
    // Starting without a port name may throw; only the fault cause is checked.
    try
    {
      net.startComm();
    }
    catch (Exception e)
    {
    }
    assertEquals(net.getFaultCause(), "No port selected for serial communication.");

    net.getSerialPortConfig().setPortName("tlsLine");
    net.startComm();
    assertTrue(net.getStatus().isOk());
    ext.pollForDataNow();
    assertEquals(volume(ext), "3333.0");
    c.stop();
  }

  @Test
  public void unlicensedNetworkIsConfigFatal()
    throws Exception
  {
    TestStation.services();
    BTlsTcpIpConsole net = new BTlsTcpIpConsole();
    inventory(net);
    BDriverContainer drivers = new BDriverContainer();
    drivers.add("Tls", net);
    // The network is started through the container rather than with startComm, so the check
    // decides whether a comm is made at all.
    drivers.start();
    assertTrue(net.isFatalFault());
    assertTrue(net.getFaultCause().contains("tridium:tls"));
    assertNull(net.getComm());
  }
}
