/*
 * Starts a controller object with three points and publishes its port under serial.COM3. It then
 * builds a station with a job service, an Andover network holding a device and a script, and a
 * Terminal component linked to the network's terminalUpdated slot. Scripts and console sessions
 * run as jobs. runScript waits on the newest job in the job service, so each run has finished
 * before its results or timing are printed. The network is stopped before the controller at the
 * end.
 */
package examples.andoverAC256;

import com.tridium.andoverAC256.BAndoverDevice;
import com.tridium.andoverAC256.BAndoverNetwork;
import com.tridium.andoverAC256.BAndoverScript;
import com.tridium.andoverAC256.datatypes.BAndoverBackupRecord;
import com.tridium.andoverAC256.job.BAndoverConsoleJob;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import standin.Ac256Controller;

/**
 * Does the station's part for the AC256 driver: a serial network on port COM3 (the controller
 * stand-in's TCP port) with the controller and a script. The licence manager refuses feature
 * andoverAC256 and the network goes config-fatal; the tries begin behind that check by starting
 * its comm. Then: ping, a script run, unsolicited text, a console session, the inter-character
 * delay changed on the running network, a script the controller is too slow for, and the backup
 * record list.
 */
public class Andover
{
  /** Stands for the console view: shows the terminal text it is sent. */
  public static class Terminal extends BComponent
  {
    /**
     * Fired through the link from the network; each text passed in is appended to the buffer that
     * main prints after the console session.
     */
    public static final Action show = newAction(0, BString.make(""), null);
    public void doShow(BString text) { this.text.append(text.getString()); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Terminal.class);
    /**
     * Never cleared, so it holds all terminal text in arrival order.
     */
    final StringBuffer text = new StringBuffer();
  }

  public static void main(String[] args)
    throws Exception
  {
    Ac256Controller ctl = new Ac256Controller(0);
    ctl.setPoint("OAT", 0, "71.5");
    ctl.setPoint("FAN1", 0, "ON");
    ctl.setPoint("ZONE4", 1, "68.0");
    ctl.start();
    System.setProperty("serial.COM3", String.valueOf(ctl.getPort()));

    Sys.getStation().getServices().add("JobService", new BJobService());
    BAndoverNetwork net = new BAndoverNetwork();
    net.getSerialPortConfig().setPortName("COM3");
    // Starts at zero delay so the later run at 40 ms can be timed against this one.
    net.setInterCharacterDelay(BRelTime.make(0));
    BAndoverDevice dev = new BAndoverDevice();
    net.add("AC256", dev);
    BAndoverScript script = new BAndoverScript();
    // Lines are separated by newlines. The script sets FAN1 OFF and then prints it.
    script.setScript("DOM 0\nFAN1 = OFF\nPRINT FAN1\nSTART");
    dev.add("Script", script);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("AndoverNetwork", net);
    Terminal terminal = new Terminal();
    Sys.getStation().add("Terminal", terminal);
    // Linked before the network starts, so terminal text from the console session later in main
    // reaches the buffer.
    terminal.linkTo("link", net, BAndoverNetwork.terminalUpdated, Terminal.show);

    net.start();
    System.out.println("network: config fatal " + net.isFatalFault() + " (" + net.getFaultCause() + "), comm " + net.getComm());
    script.run();
    System.out.println("script run before the device's comm is initialized: results \"" + script.getScriptResults() + "\"");

    // The ping, scripts and console below all depend on the comm started by this call rather than
    // by net.start.
    net.startComm();
    dev.ping();
    System.out.println("ping: down " + dev.getStatus().isDown() + ", comm initialized " + dev.getCommInitialized());

    long t0 = System.currentTimeMillis();
    runScript(script);
    System.out.println("script (" + (System.currentTimeMillis() - t0) + " ms):\n" + script.getScriptResults());

    // The controller sends this text without a request. The pause lets the receive handler take it
    // before it is read.
    ctl.print("** ALARM ZONE4 HIGH 81.0");
    Thread.sleep(300);
    System.out.println("unsolicited: \"" + net.getUnsolicitedReceiveHandler().getLastUnsolicitedText() + "\"");

    // The returned ord names the console job; resolving it against the station gives the running
    // job that keystrokes are sent to.
    BOrd ord = net.submitConsoleJob();
    BAndoverConsoleJob console = (BAndoverConsoleJob)ord.get(Sys.getStation());
    Thread.sleep(300);
    // Commands end with a carriage return. When printed, the terminal text has its CR LF pairs
    // replaced by bars to keep it on one line.
    console.send("PRINT OAT\r");
    Thread.sleep(300);
    console.cancel();
    Thread.sleep(300);
    System.out.println("console job " + ord + " " + console.getJobState() + ", terminal: " + terminal.text.toString().replace("\r\n", "|"));

    // Changed while the network is running, the new delay applies to the next run. Timing that run
    // against the first shows the added per-character cost.
    net.setInterCharacterDelay(BRelTime.make(40));
    t0 = System.currentTimeMillis();
    runScript(script);
    System.out.println("same script with 40 ms between characters: " + (System.currentTimeMillis() - t0) + " ms");
    // The 40 ms character delay is still in force when this shorter response timeout is applied.
    script.setResponseTimeout(BRelTime.make(300));
    runScript(script);
    System.out.println("with a 300 ms response timeout:\n" + script.getScriptResults());

    // Five records are appended; the list printed afterwards shows which of them the device keeps.
    for (int i = 1; i <= 5; i++)
    {
      BAndoverBackupRecord r = new BAndoverBackupRecord();
      r.setPath("backup" + i + ".txt");
      r.setTimestamp(BAbsTime.now());
      r.append(dev);
    }
    StringBuffer kept = new StringBuffer();
    BAndoverBackupRecord[] list = BAndoverBackupRecord.list(dev);
    for (int i = 0; i < list.length; i++) kept.append(' ').append(list[i].getPath());
    System.out.println("backup records kept after 5 appends:" + kept);
    net.stop();
    ctl.stop();
  }

  private static void runScript(BAndoverScript script)
    throws Exception
  {
    script.run();
    // Takes the last child of the job service as the job just started, so this depends on run
    // adding its job at the end. It polls every 20 ms with no time limit.
    BComponent[] jobs = ((BComponent)Sys.getStation().getServices().get("JobService")).getChildComponents();
    while (!((BJob)jobs[jobs.length - 1]).getJobState().isComplete()) Thread.sleep(20);
  }
}
