/*
 * Tests BSmartMeshClient against a MeshManager server on local ports that accepts admin/secret and
 * pushes channel data every period. Each test builds its own client with client(), each inside a
 * new BDustNetwork; the manager and its motes are shared, and the test that slows the manager sets
 * its period back. Because the client works asynchronously, each action is followed by waitFor,
 * which polls a condition for up to five seconds and returns without failing, so the assertions
 * after it report the result. Covered are session tokens, a wrong password, switching managers by
 * port, ping, configuration round trips, point values, mote alarms, profile parsing and the
 * unlicensed case.
 */
package com.tridium.dust;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.tridium.dust.messages.MoteProfile;
import com.tridium.dust.objects.BChannelProfile;
import com.tridium.dust.point.BDustProxyExt;
import com.tridium.dust.util.BDustState;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BNumericPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.xml.XParser;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.MeshManager;

/**
 * The client against the manager stand-in; behind the licence check, each test calls the client
 * directly or starts it alone.
 */
public class SmartMeshClientTest
{
  /**
   * MAC addresses used as point addresses and as the source in mote alarms.
   */
  static final String MOTE1 = "00-17-0D-00-00-38-00-01", MOTE2 = "00-17-0D-00-00-38-00-02";
  MeshManager manager;

  @BeforeClass
  public void startManager()
    throws Exception
  {
    // Port 0 gives a free control port, read back with getControlPort; the credentials must match
    // what client() sets.
    manager = new MeshManager(0, "admin", "secret");
    manager.period = 100;
    manager.start();
  }

  @AfterClass
  public void stopManager() { manager.stop(); }

  /**
   * Only hostname, control port and password are set, and the new network is never started, so
   * nothing connects until a test calls attach, ping or start.
   */
  BSmartMeshClient client()
  {
    BSmartMeshClient c = new BSmartMeshClient();
    c.setHostname("127.0.0.1");
    c.setControlPort(manager.getControlPort());
    c.setPassword(BPassword.make("secret"));
    new BDustNetwork().add("Manager", c);
    return c;
  }

  static void waitFor(BooleanSupplier done)
    throws InterruptedException
  {
    // 50 tries of 100 ms each, about five seconds.
    for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Thread.sleep(100);
  }

  @Test
  public void attachDetachAndWrongPassword()
    throws Exception
  {
    BSmartMeshClient c = client();
    c.attach();
    // Both the notification port and the network config arrive after attach returns, so the wait
    // covers both.
    waitFor(() -> c.getNotificationPort() > 0 && c.getNetworkConfig().getNetName().length() > 0);
    assertEquals(c.getState(), BDustState.attached);
    assertTrue(c.getStatus().isOk());
    assertEquals(c.getControlToken().length(), 16);
    assertEquals(c.getNetworkConfig().getNetName(), manager.config("Network", "netName"));
    assertTrue(c.getNotificationPort() > 0);
    String token = c.getControlToken();
    c.detach();
    waitFor(() -> c.getState() == BDustState.detached);
    assertEquals(c.getState(), BDustState.detached);
    // Concatenating the two tokens and comparing with "" checks that detach cleared both.
    assertEquals(c.getControlToken() + c.getNotificationToken(), "");
    c.setControlToken(token);
    c.setState(BDustState.attached);
    // Restoring the old token and state by hand makes ping use a session the manager has already
    // ended, so the manager rejects it.
    c.ping();
    waitFor(() -> c.getFaultCause().contains("Invalid session token"));
    assertTrue(c.getFaultCause().contains("Invalid session token"), c.getFaultCause());

    BSmartMeshClient w = client();
    w.setPassword(BPassword.make("wrong"));
    w.attach();
    waitFor(() -> w.getStatus().isDown());
    assertEquals(w.getState(), BDustState.detached);
    assertTrue(w.getStatus().isDown());
    // A refused login leaves the client detached and down, with the manager's message as the fault
    // cause.
    assertTrue(w.getFaultCause().contains("Invalid user name or password"), w.getFaultCause());
  }

  @Test
  public void portChangeMovesToTheNewManager()
    throws Exception
  {
    MeshManager other = new MeshManager(0, "admin", "secret");
    // The second manager reports 99 for the same mote channel, so the switch shows in the point's
    // value.
    other.mote(MOTE1).channel("temp", 99, 0);
    other.start();
    manager.mote(MOTE1).channel("temp", 21.5, 0);
    BSmartMeshClient c = client();
    BNumericPoint t1 = point(c, MOTE1, "temp");
    c.start();
    waitFor(() -> t1.getOut().getValue() == 21.5);
    manager.period = 1000; // the old channel waits in a read through the change
    // Gives the client time to start the slow read on the old manager before the port changes.
    Thread.sleep(200);
    c.setControlPort(other.getControlPort());
    waitFor(() -> c.getState() == BDustState.attached);
    assertEquals(c.getState(), BDustState.attached);
    waitFor(() -> t1.getOut().getValue() == 99);
    // Checks for 1.5 s (30 × 50 ms) that the value stays 99, so the old manager's 21.5 no longer
    // reaches the point.
    for (int i = 0; i < 30; i++, Thread.sleep(50)) assertEquals(t1.getOut().getValue(), 99.0);
    c.stop();
    other.stop();
    manager.period = 100;
  }

  @Test
  public void pingReadsSystemConfigOrAttaches()
    throws Exception
  {
    BSmartMeshClient c = client();
    // A ping on a detached client attaches it; the second ping, once attached, reads the system
    // config.
    c.ping();
    waitFor(() -> c.getState() == BDustState.attached);
    assertEquals(c.getState(), BDustState.attached);
    c.ping();
    waitFor(() -> c.getSystemConfig().getCtrlTcpPort() == manager.getControlPort());
    assertEquals(c.getSystemConfig().getSystemName(), manager.config("System", "systemName"));
    assertEquals(c.getSystemConfig().getCtrlTcpPort(), manager.getControlPort());
    // The data port in the system config is the client's notification port.
    assertEquals(c.getSystemConfig().getDataTcpPort(), c.getNotificationPort());
    c.detach();
  }

  @Test
  public void configurationIsSetAndReadBack()
    throws Exception
  {
    BSmartMeshClient c = client();
    c.attach();
    waitFor(() -> c.getState() == BDustState.attached);
    c.setSystemName(BString.make("North"));
    c.setLocation(BString.make("Roof 3"));
    c.setNetName(BString.make("net7"));
    c.setMainFrameSize(BInteger.make(128));
    c.setMaxMotes(BInteger.make(50));
    // Waits only on the last setting, and the checks below expect the earlier ones to have been
    // applied by then.
    waitFor(() -> c.getNetworkConfig().getMaxMotes() == 50);
    assertEquals(manager.config("System", "systemName") + "/" + manager.config("System", "location"), "North/Roof 3");
    assertEquals(c.getSystemConfig().getSystemName() + "/" + c.getSystemConfig().getLocation(), "North/Roof 3");
    assertEquals(c.getNetworkConfig().getNetName(), "net7");
    assertEquals(c.getNetworkConfig().getMainFrameSize(), 128);
    assertEquals(c.getNetworkConfig().getMaxMotes(), 50);
    assertEquals(manager.config("Network", "maxMotes"), "50");
    c.detach();
  }

  @Test
  public void notificationsSetPointsAndAlarms()
    throws Exception
  {
    BAlarmService alarms;
    try { alarms = (BAlarmService)Sys.getService(BAlarmService.TYPE); }
    catch (Exception e) { Sys.getStation().getServices().add(null, alarms = new BAlarmService()); }
    // Record count before the test; only records after this index are examined.
    int n = alarms.getRecords().length;
    manager.mote(MOTE1).channel("temp", 21.5, 0).channel("light", 300, 0);
    manager.mote(MOTE2).channel("temp", 18, 0);
    BSmartMeshClient c = client();
    BNumericPoint t1 = point(c, MOTE1, "temp"), l1 = point(c, MOTE1, "light"), t2 = point(c, MOTE2, "temp");
    c.start();
    // Waits on MOTE2's point, then checks all three values.
    waitFor(() -> t2.getOut().getValue() == 18);
    assertEquals(t1.getOut().getValue(), 21.5);
    assertEquals(l1.getOut().getValue(), 300.0);
    assertEquals(t2.getOut().getValue(), 18.0);
    manager.mote(MOTE1).channel("temp", 22.5, 0);
    waitFor(() -> t1.getOut().getValue() == 22.5);
    assertEquals(t1.getOut().getValue(), 22.5);

    // Taking MOTE2 offline and back should add two alarms, offnormal and then normal.
    manager.mote(MOTE2).setLive(false);
    manager.mote(MOTE2).setLive(true);
    // Effectively final copy for the lambda, since alarms is assigned in both the try and the
    // catch.
    BAlarmService service = alarms;
    waitFor(() -> service.getRecords().length == n + 2);
    List<BAlarmRecord> r = java.util.Arrays.asList(alarms.getRecords()).subList(n, n + 2);
    assertEquals(BOrd.make(r.get(0).getSource().encodeToString()).get() + " " + r.get(0).getSourceState(), MOTE2 + " offnormal");
    // The first record's source ord is resolved and compared with the MAC; the second's ord text
    // is dust: followed by the MAC.
    assertEquals(r.get(1).getSource().encodeToString() + " " + r.get(1).getSourceState(), "dust:" + MOTE2 + " normal");
    c.stop();
    waitFor(() -> c.getState() == BDustState.detached);
    assertEquals(c.getState(), BDustState.detached);
  }

  /**
   * Adds a numeric point under the client whose proxy ext is addressed by mote MAC and channel id.
   */
  static BNumericPoint point(BSmartMeshClient c, String mac, String chId)
  {
    BDustProxyExt ext = new BDustProxyExt();
    ext.setMacAddr(mac);
    ext.setChId(chId);
    BNumericPoint p = new BNumericPoint();
    p.setProxyExt(ext);
    c.getPoints().add(null, p);
    return p;
  }

  @Test
  public void channelProfilesOfAMote()
    throws Exception
  {
    // Profile values are padded and mixed-case, so the parser must trim them: " FALSE " gives
    // false, " Output" gives writeonly and " Volts " gives volt, while light's missing fields
    // default to true, readonly and 0.
    String xml = "<profile><channel><id>temp</id><enable> FALSE </enable><direction> Output</direction>"
      + "<dataUnits> Volts </dataUnits></channel><channel><id>light</id><description>Lux</description></channel></profile>";
    BChannelProfile[] cps = BChannelProfile.make(new MoteProfile(XParser.make(new ByteArrayInputStream(xml.getBytes())).parse()));
    assertEquals(cps.length, 2);
    assertEquals(cps[0].getChId() + " " + cps[0].getEnable() + " " + cps[0].getDirection().getTag() + " "
      + cps[0].getDataUnits().encodeToString(), "temp false writeonly volt");
    assertEquals(cps[1].getChId() + " " + cps[1].getEnable() + " " + cps[1].getDirection().getTag() + " "
      + cps[1].getDescription() + " " + cps[1].getDefaultValue(), "light true readonly Lux 0");
  }

  @Test
  public void unlicensedNetworkNeverAttaches()
    throws Exception
  {
    BSmartMeshClient c = client();
    // The network runs inside a driver container here; the licence check fails at start, so the
    // network is in fatal fault and attach leaves the client detached with no token.
    BDriverContainer drivers = new BDriverContainer();
    drivers.add("Dust", c.getDustNetwork());
    drivers.start();
    assertTrue(c.getDustNetwork().isFatalFault());
    c.attach();
    assertEquals(c.getState(), BDustState.detached);
    assertEquals(c.getControlToken(), "");
    drivers.stop();
  }
}
