/*
 * Checks a BAndoverNetwork against an Ac256Controller on a local port. start shows that starting
 * the network alone leaves it fatally faulted with no comm, then calls startComm and pings the
 * device so the tests can talk to the controller. The tests share the network and device. Each
 * test that raises the inter-character delay sets it back to 0 afterwards, because the other tests
 * depend on fast sending.
 */
package com.tridium.andoverAC256;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.andoverAC256.comm.AndoverCommand;
import com.tridium.andoverAC256.datatypes.BAndoverBackupRecord;
import com.tridium.andoverAC256.job.BAndoverConsoleJob;

import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.Ac256Controller;

/**
 * The licence check, then, behind it with the comm started by hand: script, console, delay
 * change and backup records against the AC256 stand-in.
 */
public class AndoverTest
{
  /**
   * Appends the text fired to its show action, so the console test can read everything the
   * network's terminalUpdated topic sent.
   */
  public static class Terminal extends BComponent
  {
    public static final Action show = newAction(0, BString.make(""), null);
    public void doShow(BString text) { this.text.append(text.getString()); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Terminal.class);
    final StringBuffer text = new StringBuffer();
  }

  Ac256Controller ctl;
  BAndoverNetwork net;
  BAndoverDevice dev;

  @BeforeClass
  public void start() throws Exception
  {
    ctl = new Ac256Controller(0);
    ctl.setPoint("OAT", 0, "70.0");
    ctl.start();
    System.setProperty("serial.ac256Test", String.valueOf(ctl.getPort()));
    BComponent services = Sys.getStation().getServices();
    if (services.get("JobService") == null) services.add("JobService", new BJobService());
    net = new BAndoverNetwork();
    net.getSerialPortConfig().setPortName("ac256Test");
    net.setInterCharacterDelay(BRelTime.make(0));
    dev = new BAndoverDevice();
    net.add("ac256", dev);
    net.start();
    assertTrue(net.isFatalFault());
    assertNull(net.getComm());
    net.startComm();
    dev.ping();
  }

  @AfterClass
  public void stop() throws Exception
  {
    net.stop();
    ctl.stop();
  }

  static void waitFor(BJob job) throws Exception
  {
    // Polls for at most 200 × 20 ms, about 4 s, and returns either way; the caller's assertions
    // catch a job that is still running.
    for (int i = 0; i < 200 && !job.getJobState().isComplete(); i++) Thread.sleep(20);
  }

  @Test
  public void scriptCollectsOutputWithinTimeout() throws Exception
  {
    BAndoverScript script = new BAndoverScript();
    script.setScript("OAT = 55.5\nPRINT OAT\nPRINT OAT");
    dev.add("script", script);
    script.run();
    waitFor(script.scriptJob);
    // Output comes only from the two PRINT lines; the assignment adds nothing to the results.
    assertEquals(script.getScriptResults(), "OAT = 55.5\nOAT = 55.5\n");
    // The script is about 30 characters, which take some 0.9 s to send at 30 ms each, far past the
    // 200 ms timeout, so the results start with the timeout marker.
    net.setInterCharacterDelay(BRelTime.make(30));
    script.setResponseTimeout(BRelTime.make(200));
    script.run();
    waitFor(script.scriptJob);
    net.setInterCharacterDelay(BRelTime.make(0));
    assertTrue(script.getScriptResults().startsWith("** script timed out"), script.getScriptResults());
  }

  @Test
  public void consoleFiresControllerText() throws Exception
  {
    Terminal terminal = new Terminal();
    Sys.getStation().add("AndoverTestTerminal", terminal);
    terminal.linkTo("link", net, BAndoverNetwork.terminalUpdated, Terminal.show);
    BAndoverConsoleJob job = (BAndoverConsoleJob)net.submitConsoleJob().get(Sys.getStation());
    // Waits for the prompt before sending, then for the echoed command, the reply line and a new
    // prompt; cancel ends the job before the final check.
    for (int i = 0; i < 200 && terminal.text.indexOf(">") < 0; i++) Thread.sleep(20);
    job.send("PRINT OAT\r");
    for (int i = 0; i < 200 && !terminal.text.toString().matches("(?s).*OAT = .*\n>"); i++) Thread.sleep(20);
    job.cancel();
    waitFor(job);
    // The expected value is read from the controller at this point, because an earlier script may
    // have set OAT to 55.5.
    assertTrue(terminal.text.toString().endsWith("PRINT OAT\r\nOAT = " + ctl.getPoint("OAT") + "\r\n>"), terminal.text.toString());
  }

  @Test
  public void delayChangeReachesRunningTransmitter() throws Exception
  {
    net.setInterCharacterDelay(BRelTime.make(25));
    long t0 = System.currentTimeMillis();
    // PRINT OAT\r is 10 characters, so at 25 ms each the send takes at least 250 ms, which shows
    // that a delay set after startComm reaches the running comm.
    net.getComm().transmitNoResponse(new AndoverCommand("PRINT OAT\r", false));
    long took = System.currentTimeMillis() - t0;
    net.setInterCharacterDelay(BRelTime.make(0));
    assertTrue(took >= 250, "took " + took);
  }

  @Test
  public void backupKeepsThreeOldRecords()
  {
    // Six records are appended but four remain, the newest and three older ones, listed oldest
    // first: b3 to b6.
    for (int i = 1; i <= 6; i++)
    {
      BAndoverBackupRecord r = new BAndoverBackupRecord();
      r.setPath("b" + i);
      r.append(dev);
    }
    BAndoverBackupRecord[] list = BAndoverBackupRecord.list(dev);
    assertEquals(list.length, 4);
    assertEquals(list[0].getPath(), "b3");
    assertEquals(list[3].getPath(), "b6");
  }
}
