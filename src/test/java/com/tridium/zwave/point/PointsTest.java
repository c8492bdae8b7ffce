/*
 * Drives the basic command class point through TestNet. Each test gets its own network and
 * ZWaveController, because the tests change node state that would otherwise carry over. Points are
 * made by basicPoint and started through readSubscribed. The tests cover polling, read back after
 * a write, turning on, instance points, skipping a sleeping node, retrying a busy one, and a write
 * the node never acknowledges.
 */
package com.tridium.zwave.point;

import static com.tridium.zwave.TestNet.waitFor;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.TestNet;
import com.tridium.zwave.cmdclass.BCcBasic;
import com.tridium.zwave.cmdclass.BCcWakeUp;

import javax.baja.control.BNumericWritable;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class PointsTest
{
  @BeforeMethod
  public void start() throws Exception { t = new TestNet(); }

  @AfterMethod
  public void stop() throws Exception { t.stop(); }

  @Test
  public void pollWriteReadBackAndSetOn()
    throws Exception
  {
    t.controller.node(2).basic = 40;
    // BRelTime.make takes milliseconds, so a read back follows each write after 300 ms.
    t.net.setReadBackTime(BRelTime.make(300));
    BNumericWritable p = basicPoint(t.n2, 1);
    waitFor(() -> p.getOut().getValue() == 40);
    assertEquals(p.getOut().getValue(), 40.0);
    // The write has reached the node by the time set returns, as the next assertion reads it at
    // once.
    p.set(BDouble.make(75));
    assertEquals(t.controller.node(2).basic, 75);
    // The value changes before the read back runs, so the point showing 70 proves the value came
    // from reading the node and not from the write.
    t.controller.node(2).basic = 70; // the node settles elsewhere before the read back
    waitFor(() -> p.getOut().getValue() == 70);
    assertEquals(p.getOut().getValue(), 70.0);
    ((BZWaveProxyExt)p.getProxyExt()).setOn();
    // setOn writes 255 to the node's basic value.
    assertEquals(t.controller.node(2).basic, 255);
  }

  @Test
  public void instancePointIsPolledEncapsulated()
    throws Exception
  {
    t.controller.node(2).instanceBasic.put(2, 33);
    // Instance 2 gets the point name basic2 and reads only the node's value for instance 2.
    BNumericWritable p = basicPoint(t.n2, 2);
    assertEquals(p.getName(), "basic2");
    waitFor(() -> p.getOut().getValue() == 33);
    assertEquals(p.getOut().getValue(), 33.0);
  }

  @Test
  public void sleepingNodeIsNotPolledAndBusyIsRetried()
    throws Exception
  {
    t.controller.node(3).basic = 20;
    t.n3.setNodeListening(false);
    new BCcWakeUp().addCmdClass(t.n3, 1);
    t.n3.getWakeUpClass().setWakeUpInterval(BRelTime.makeHours(1));
    // With a one hour interval and the last wake up ten minutes ago, the next wake up is about 50
    // minutes away, as the final assertion rounds it.
    t.n3.getWakeUpClass().setLastWakeUp(BAbsTime.now().subtract(BRelTime.makeMinutes(10)));
    BNumericWritable asleep = basicPoint(t.n3, 1);
    BZWaveProxyExt sleeper = (BZWaveProxyExt)asleep.getProxyExt();
    t.controller.node(2).basic = 50;
    // Node 2 answers busy twice. The point still gets 50 and the counter ends at 0, so both busy
    // replies were retried.
    t.controller.node(2).busy = 2;
    BNumericWritable busy = basicPoint(t.n2, 1);
    waitFor(() -> busy.getOut().getValue() == 50);
    assertEquals(busy.getOut().getValue(), 50.0);
    assertEquals(t.controller.node(2).busy, 0);
    // The sleeping node's point is never read, so it keeps 0.
    assertEquals(asleep.getOut().getValue(), 0.0);
    waitFor(() -> sleeper.getNextWakeUpIn().getMillis() != 0);
    assertEquals(Math.round(sleeper.getNextWakeUpIn().getMillis() / 60000.0), 50);
  }

  @Test
  public void writeThatTheNodeDoesNotTakeFails()
    throws Exception
  {
    // Only the controller's node stops listening; the device still treats it as listening, so the
    // write is sent and fails without an acknowledgement.
    t.controller.node(3).listening = false;
    BNumericWritable p = basicPoint(t.n3, 1);
    p.set(BDouble.make(75));
    BZWaveProxyExt ext = (BZWaveProxyExt)p.getProxyExt();
    assertTrue(ext.getStatus().isFault());
    assertEquals(ext.getFaultCause(), "transmit error: transmit complete no ack");
  }

  private static BNumericWritable basicPoint(BZWaveDevice d, int instance)
    throws Exception
  {
    new BCcBasic().addCmdClass(d, instance);
    // Instance 1 gets the plain name basic; any other instance gets the name with its number
    // appended.
    BNumericWritable p = (BNumericWritable)d.getPoints().get(instance > 1 ? "basic" + instance : "basic");
    ((BZWaveProxyExt)p.getProxyExt()).readSubscribed(null);
    return p;
  }

  private TestNet t;
}
