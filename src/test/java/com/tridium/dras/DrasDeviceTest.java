/*
 * Tests the DRAS device's polling against a DrasServer on a local TLS port, whose key store is
 * handed to the driver through dras.trustStore. Setup registers client c1 on program P1 with event
 * e1 timed around now with two op-mode slots, then starts a network with one device at slow poll
 * frequency. Because the poll scheduler may poll the device by itself, tests that poll call idle
 * first. The stuck-poll test has priority 1, so TestNG runs it after the others; it changes the
 * shared timeout, counters and server delay, and puts them back at the end.
 */
package com.tridium.dras;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.dras.point.BDrasProxyExt;

import java.util.Map;

import javax.baja.alarm.BAlarmService;
import javax.baja.control.BEnumPoint;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.DrasServer;

public class DrasDeviceTest
{
  DrasServer server = new DrasServer(0);
  BDrasNetwork net = new BDrasNetwork();
  BDrasDevice dev = new BDrasDevice();

  @BeforeClass
  public void start()
    throws Exception
  {
    server.addClient("c1", "pw", "P1");
    long now = System.currentTimeMillis();
    server.addEvent("P1", "e1", now - 60000, now - 1000, now + 600000).slot(0, "MODERATE").slot(300, "HIGH");
    server.start();
    System.setProperty("dras.trustStore", server.getKeyStore().getPath());
    // The URL is given without a scheme; the port is set separately as the SSL port.
    net.setRestUrl("127.0.0.1/eventState");
    net.setSslPort(server.getPort());
    net.setDrasServerConnectionTimeout(BRelTime.makeSeconds(5));
    dev.setUserName("c1");
    dev.setPassword(BPassword.make("pw"));
    dev.setPollFrequency(BPollFrequency.slow);
    net.add("dev", dev);
    net.start();
  }

  @AfterClass
  public void stop()
  {
    net.stop();
    server.stop();
  }

  /**
   * Wait until the poll scheduler's own poll of the device, if one runs, has ended.
   */
  private void idle() throws InterruptedException
  {
    // Waits at most 100 × 50 ms, about five seconds, and then carries on whether or not the poll
    // has ended.
    for (int i = 0; i < 100 && dev.getIsPollInProgress(); i++) Thread.sleep(50);
  }

  @Test
  public void pollModelsTheEventAndConfirmsIt()
    throws Exception
  {
    idle();
    BAbsTime before = BAbsTime.now();
    // The poll creates an Event enum point under the program and sends a confirmation to the
    // server; the expected moderate tag comes from the event's first slot.
    dev.poll();
    BEnumPoint event = (BEnumPoint)dev.getProgram().get("Event");
    BDrasProxyExt ext = (BDrasProxyExt)event.getProxyExt();
    assertEquals(ext.getEventIdentifer(), "e1");
    assertEquals(event.getOut().getValue().getTag(), "moderate");
    // There is one op-mode schedule child per slot, so two.
    assertEquals(ext.getOpModeSchedules().getChildren(BDrasEventOpModeSchedule.class).length, 2);
    Object[] conf = server.confirmations();
    // The newest confirmation is last, so it must be the one from this poll.
    Map last = (Map)conf[conf.length - 1];
    assertEquals(last.get("eventIdentifier"), "e1");
    assertEquals(last.get("operationModeValue"), "moderate");
    assertFalse(dev.getLastPollTime().isBefore(before));
  }

  @Test
  public void credentialChangePingsWithTheServersAnswer()
    throws Exception
  {
    dev.setPassword(BPassword.make("nope"));
    // Nothing calls ping or poll here: the loops rely on the credential change alone reaching the
    // server, each waiting up to about five seconds.
    for (int i = 0; i < 100 && !dev.isDown(); i++) Thread.sleep(50);
    assertTrue(dev.isDown());
    assertTrue(dev.getFaultCause().contains("401"));
    dev.setUserName("c1");
    dev.setPassword(BPassword.make("pw"));
    for (int i = 0; i < 100 && dev.isDown(); i++) Thread.sleep(50);
    assertFalse(dev.isDown());
  }

  @Test(priority = 1)
  public void stuckPollIsResetWithAnAlarm()
    throws Exception
  {
    idle();
    BAlarmService alarms;
    // Uses the station's alarm service, adding one if there is none, so the stuck-poll alarm has
    // somewhere to be recorded.
    try { alarms = (BAlarmService)Sys.getService(BAlarmService.TYPE); }
    catch (ServiceNotFoundException e) { Sys.getStation().getServices().add(null, alarms = new BAlarmService()); }
    int before = alarms.getRecords().length;
    dev.setAddAlarm(true);
    // With wait count 2, a 200 ms timeout and a 2 s server delay, polls overlap unfinished ones:
    // after the first two there is still no alarm, and the third adds exactly one.
    dev.setPollWaitCount(2);
    dev.setPollInProgressCount(0);
    net.setDrasServerConnectionTimeout(BRelTime.make(200));
    server.replyDelay = 2000;
    dev.poll();
    dev.poll();
    assertEquals(alarms.getRecords().length, before);
    dev.poll();
    server.replyDelay = 0;
    assertEquals(alarms.getRecords().length, before + 1);
    // The normal timeout is restored, the delayed poll is given up to 3 s to end, and the counter
    // is zeroed so the device is left as the other tests found it.
    net.setDrasServerConnectionTimeout(BRelTime.makeSeconds(5));
    for (int i = 0; i < 60 && dev.getIsPollInProgress(); i++) Thread.sleep(50);
    dev.setPollInProgressCount(0);
  }
}
