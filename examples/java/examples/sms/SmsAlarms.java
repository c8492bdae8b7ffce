/*
 * Starts a GsmModem on a local port and maps serial port COM1 to that port. It then puts a user
 * with a cell phone number, an alarm service holding an SMS recipient, and an SMS service holding
 * an acknowledger into the station's services. An alarm is routed so the modem records the texts
 * that were sent. Two incoming messages that quote the alarm's UUID are then fed in, and the
 * acknowledger's counters and the alarm's acknowledgement are printed.
 */
package examples.sms;

import com.tridium.sms.BSms;
import com.tridium.sms.alarm.BSmsAlarmAcknowledger;
import com.tridium.sms.alarm.BSmsRecipient;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.status.BStatusString;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import standin.GsmModem;

/**
 * Does the station's part for SMS alarms: a user with a cell phone number, the SMS service on the
 * serial port of the GSM modem stand-in (holding an SMS alarm acknowledger), and an SMS recipient
 * in the alarm service. An alarm is routed; then the user's phone and an unknown phone answer it.
 */
public class SmsAlarms
{
  public static void main(String[] args)
    throws Exception
  {
    GsmModem modem = new GsmModem(0);
    modem.start();
    // This property must be set before sms.start, because the service's port name COM1 is resolved
    // through it to the modem's port.
    System.setProperty("serial.COM1", String.valueOf(modem.getPort()));

    BComponent services = Sys.getStation().getServices();
    BUserService users = new BUserService();
    BUser operator = new BUser();
    operator.setCellPhoneNumber(args.length > 0 ? args[0] : "+1 (555) 010-2030");
    users.add("operator", operator);
    services.add("UserService", users);
    BAlarmService alarms = new BAlarmService();
    BSmsRecipient recipient = new BSmsRecipient();
    BStatusString numbers = new BStatusString();
    // The recipient holds two numbers in one string, separated by a semicolon.
    numbers.setValue("+15550102030; 555-0109");
    recipient.setPhoneNumbers(numbers);
    alarms.add("SmsRecipient", recipient);
    services.add("AlarmService", alarms);
    BSms sms = new BSms();
    sms.getSerialPortConfig().setPortName("COM1");
    BSmsAlarmAcknowledger acker = new BSmsAlarmAcknowledger();
    sms.add("Acknowledger", acker);
    services.add("SmsService", sms);
    sms.start();

    BAlarmRecord rec = new BAlarmRecord();
    rec.setTimestamp(BAbsTime.now());
    rec.setSource(BOrdList.make(BOrd.make("slot:/Drivers/Boiler")));
    // The message text contains accented and Greek letters, which tests how non-ASCII text reaches
    // the sent SMS.
    rec.setAlarmData(BFacets.make("sourceName", BString.make("Boiler"), "msgText", BString.make("Température ¿élevée? É Δ")));
    alarms.routeAlarm(rec);
    GsmModem.Sms[] sent = modem.sent();
    // Newlines in a sent text are shown as " | " so each message prints on one line.
    for (int i=0; i<sent.length; ++i) System.out.println("sent to " + sent[i].number + ": " + sent[i].text.replace("\n", " | "));
    System.out.println("SMS service: fault " + sms.getStatus().isFault() + " \"" + sms.getFaultCause() + "\", sent " + sms.getTotalMessagesSent());

    // The first message comes from a number that is not the operator's; the second is the
    // operator's number without the plus and carries "ack".
    modem.receive("+15550109999", "UUID:" + rec.getUuid());
    modem.receive("15550102030", "ack UUID:" + rec.getUuid());
    sms.checkMessages();
    // The loop polls for up to 50 × 100 ms, five seconds in all, until two messages are counted,
    // then waits a further 200 ms before reading the results.
    for (int i = 0; i < 50 && acker.getTotalMessagesReceivedToday() < 2; i++) Thread.sleep(100);
    Thread.sleep(200);
    System.out.println("acknowledger: received " + acker.getTotalMessagesReceivedToday() + ", acks " + acker.getTotalAcksToday()
      + ", last from " + acker.getLastSmsMessageReceived().getPhoneNumbers() + ", fault \"" + acker.getFaultCause() + "\"");
    System.out.println("alarm " + rec.getUuid() + " acknowledged: " + rec.isAcknowledged() + " by \"" + rec.getUser() + "\"");
    sms.stop();
    modem.stop();
  }
}
