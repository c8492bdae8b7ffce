/*
 * Starts a DRAS server object with one client and one event timed 2, 5 and 9 seconds from now, and
 * points the trust store property at its key store for the HTTPS connection. A station with an
 * alarm service then runs a DRAS network whose device polls each second. main samples the device
 * eight times, swaps its password, then slows the server and reads the alarm records. print
 * reports the device status, its program's Event point and op-mode slots, and the server's
 * confirmations, formatted by last. The process ends through System.exit.
 */
package examples.dras;

import com.tridium.dras.BDrasDevice;
import com.tridium.dras.BDrasEventOpModeSchedule;
import com.tridium.dras.BDrasNetwork;
import com.tridium.dras.point.BDrasProgram;
import com.tridium.dras.point.BDrasProxyExt;
import com.tridium.dras.util.BDrasPollScheduler;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BEnumPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.security.BPassword;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.DrasServer;

/**
 * Does the station's part for the demand-response client: a DRAS network with one client device,
 * polled fast against the DRAS server stand-in, which holds an event of the client's program that
 * is notified, starts, steps up its mode and ends while it runs. Then a wrong password (the ping
 * fails, the right one brings it back), and a server that stops answering (the stuck poll is reset
 * after pollWaitCount polls and an alarm raised).
 */
public class DemandResponse
{
  public static void main(String[] args)
    throws Exception
  {
    DrasServer server = new DrasServer(0);
    server.addClient("site1", "s3cret", "CPP");
    server.start();
    long now = System.currentTimeMillis();
    server.nearMillis = 2000;
    // Eight samples of 1.3 s each cover about 10.4 s, past the last of these times at 9 s.
    server.addEvent("CPP", "evt-42", now + 2000, now + 5000, now + 9000).slot(0, "MODERATE").slot(2, "HIGH");
    System.setProperty("dras.trustStore", server.getKeyStore().getPath());

    BStation station = Sys.getStation();
    BAlarmService alarms = new BAlarmService();
    station.getServices().add("AlarmService", alarms);
    BDrasNetwork net = new BDrasNetwork();
    net.setRestUrl("https://127.0.0.1/RestClientWS/rest/EventState");
    net.setSslPort(server.getPort());
    net.setDrasServerConnectionTimeout(BRelTime.makeSeconds(1));
    ((BDrasPollScheduler)net.getPollScheduler()).setFastRate(BRelTime.makeSeconds(1));
    BDrasDevice dev = new BDrasDevice();
    dev.setUserName("site1");
    dev.setPassword(BPassword.make("s3cret"));
    dev.setPollFrequency(BPollFrequency.fast);
    dev.setAddAlarm(true);
    // At about one poll per second, three waiting polls take roughly 3 s, within the 6 s pause
    // after the server is slowed.
    dev.setPollWaitCount(3);
    net.add("Site1", dev);
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    drivers.add("DrasNetwork", net);
    net.start();

    for (int i = 0; i < 8; i++)
    {
      Thread.sleep(1300);
      print(server, dev);
    }

    dev.setPassword(BPassword.make("wrong"));
    System.out.println("wrong password: device down " + dev.isDown() + " (" + dev.getFaultCause() + ")");
    dev.setPassword(BPassword.make("s3cret"));
    System.out.println("right password: device down " + dev.isDown());

    server.replyDelay = 60000;
    Thread.sleep(6000);
    BAlarmRecord[] recs = alarms.getRecords();
    System.out.println("server stuck: " + recs.length + " alarm(s)" + (recs.length > 0 ? ": " + recs[0].getAlarmData().gets("msgText", "") + " from " + recs[0].getSource() : ""));
    net.stop();
    // System.exit ends every thread still running, the server's included.
    System.exit(0);
  }

  static String last(Object confirmation)
  {
    // Each confirmation is a map, and a missing key prints as null.
    java.util.Map m = (java.util.Map)confirmation;
    return "event '" + m.get("eventIdentifier") + "' " + m.get("eventStateID") + "/" + m.get("operationModeValue") + " optIn " + m.get("optInStatus");
  }

  static void print(DrasServer server, BDrasDevice dev)
  {
    BDrasProgram program = dev.getProgram();
    String event = "no program";
    // Until the device has a program, only no program is printed for this part.
    if (program != null)
    {
      BEnumPoint p = (BEnumPoint)program.get("Event");
      BDrasProxyExt ext = (BDrasProxyExt)p.getProxyExt();
      // Each child is one schedule slot; its offset is printed in seconds ahead of its mode tag.
      BDrasEventOpModeSchedule[] slots = (BDrasEventOpModeSchedule[])ext.getOpModeSchedules().getChildren(BDrasEventOpModeSchedule.class);
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < slots.length; i++) s.append(" ").append(slots[i].getModeTimeOffset()).append("s=").append(slots[i].getOpModeValue().getTag());
      event = "program " + program.getProgramName() + ", event '" + ext.getEventIdentifer() + "' #" + ext.getEventModNumber()
        + " " + ext.getEventStatus().getTag() + ", point " + p.getOut() + ", schedule" + s;
    }
    // Only the latest confirmation is formatted, while the count shows how many the server has
    // received in all.
    Object[] conf = server.confirmations();
    System.out.println("status " + dev.getEventStatus() + "/" + dev.getOperationModeValue() + " t=" + dev.getCurrentTime()
      + " down " + dev.isDown() + " | " + event + " | confirmations " + conf.length
      + (conf.length > 0 ? " last " + last(conf[conf.length - 1]) : ""));
  }
}
