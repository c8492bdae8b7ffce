/*
 * Runs the SMS service against a GsmModem on a local port. An alarm routed through the alarm
 * service is texted to each of a recipient's numbers. A reply quoting an alarm's UUID from a known
 * user's phone acknowledges that alarm as that user. Setup maps the serial port name to the
 * modem's port, adds a user with a cell number, and starts the service with an acknowledger child;
 * close stops both.
 */
package com.tridium.sms;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.sms.alarm.BSmsAlarmAcknowledger;
import com.tridium.sms.alarm.BSmsRecipient;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.status.BStatusString;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.GsmModem;

public class SmsTest
{
  GsmModem modem = new GsmModem(0);
  BSms sms = new BSms();
  BAlarmService alarms;
  BSmsAlarmAcknowledger acker = new BSmsAlarmAcknowledger();

  @BeforeClass
  public void station()
    throws Exception
  {
    modem.start();
    // The port name SMSTEST is resolved through this property to the modem's port, so it must be
    // set before the service starts.
    System.setProperty("serial.SMSTEST", String.valueOf(modem.getPort()));
    BUser user = new BUser();
    user.setCellPhoneNumber("+44 20 7946-0000");
    service(BUserService.TYPE, new BUserService()).add("smsTester", user);
    alarms = (BAlarmService)service(BAlarmService.TYPE, new BAlarmService());
    sms.getSerialPortConfig().setPortName("SMSTEST");
    sms.add("ack", acker);
    service(BSms.TYPE, sms).start();
  }

  @AfterClass
  public void close()
    throws Exception
  {
    sms.stop();
    modem.stop();
  }

  /**
   * Returns the running service of that type if there is one; otherwise it adds the given
   * component to the station's services and returns it.
   */
  static BComponent service(Type t, BComponent make)
  {
    try { return Sys.getService(t); }
    catch (ServiceNotFoundException e) { Sys.getStation().getServices().add(null, make); return make; }
  }

  @Test
  public void alarmGoesToEachNumberInTheGsmAlphabet()
  {
    BSmsRecipient r = new BSmsRecipient();
    BStatusString numbers = new BStatusString();
    numbers.setValue("+1 555 0100; 555-0101; call me");
    r.setPhoneNumbers(numbers);
    // The numbers are split on semicolons and the spaces and dashes dropped: "+1 555 0100" is sent
    // to +15550100. The entry with no digits ends up in the service's fault cause.
    alarms.add(null, r);
    BAlarmRecord rec = new BAlarmRecord();
    rec.setAlarmData(BFacets.make("sourceName", BString.make("AHU1"), "msgText", BString.make("¿Δ Φ Π É?")));
    alarms.routeAlarm(rec);
    // The recipient is removed so the alarm routed by the other test is not texted to these
    // numbers.
    alarms.remove(r);
    GsmModem.Sms[] sent = modem.sent();
    assertEquals(sent.length, 2);
    assertEquals(sent[0].number, "+15550100");
    assertEquals(sent[1].number, "5550101");
    assertEquals(sent[1].text, "Source:      AHU1\nText:        ¿Δ Φ Π É?");
    assertTrue(sms.getFaultCause().contains("call me"));
    // Symbols of the GSM extension table reach the phone as sent.
    sms.send("5550102", "{T} [2] a|b ~^\\");
    // Index 2 holds this message because sent() keeps every message so far, with the two alarm
    // texts first.
    assertEquals(modem.sent()[2].text, "{T} [2] a|b ~^\\");
  }

  @Test
  public void smsFromAUsersPhoneAcksTheAlarm()
    throws Exception
  {
    BAlarmRecord rec = new BAlarmRecord();
    alarms.routeAlarm(rec);
    modem.receive("+15550199", "UUID:" + rec.getUuid());
    sms.checkMessages();
    // The acknowledger reports on another thread, so this waits up to 50 checks 50 ms apart.
    for (int i = 0; i < 50 && acker.getFaultCause().length() == 0; i++) Thread.sleep(50);
    assertTrue(acker.getFaultCause().startsWith("Non user"));
    assertFalse(rec.isAcknowledged());
    // Both replies still acknowledge the alarm as smsTester: the user's number arrives without
    // plus, spaces or dash, and the lower-case uuid comes after other text.
    modem.receive("442079460000", "ok uuid:" + rec.getUuid());
    sms.checkMessages();
    for (int i = 0; i < 50 && !rec.isAcknowledged(); i++) Thread.sleep(50);
    assertEquals(rec.getUser(), "smsTester");
  }
}
