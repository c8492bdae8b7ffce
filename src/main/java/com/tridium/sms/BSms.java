/*
 * Sends text messages through a GSM modem on a serial port and checks it for received ones.
 * started opens the port, sets up the modem and starts a daemon thread that invokes checkMessages
 * every checkInterval; stopped ends that thread and closes the port. send and doCheckMessages use
 * the same streams through command and readReply, each under the component's lock, so AT exchanges
 * never interleave. Each outcome updates status and faultCause.
 */
package com.tridium.sms;

import com.tridium.sms.alarm.BSmsAlarmAcknowledger;
import com.tridium.sms.util.SmsToolkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.baja.serial.BISerialPort;
import javax.baja.serial.BSerialHelper;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSms is the station's SMS service: it sends text messages through a GSM modem on a serial port
 * (AT commands, text mode, GSM alphabet) and every checkInterval reads the messages the modem
 * received, handing each to the SMS alarm acknowledgers it holds.
 */
public final class BSms
  extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property serialPortConfig = newProperty(0, new BSerialHelper(), null);
  public static final Property checkInterval = newProperty(0, BRelTime.makeSeconds(5), null);
  /**
   * Counts each phone number a message was accepted for, not each call to send.
   */
  public static final Property totalMessagesSent = newProperty(0, 0, null);
  public static final Action checkMessages = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public BSerialHelper getSerialPortConfig() { return (BSerialHelper)get(serialPortConfig); }
  public BRelTime getCheckInterval() { return (BRelTime)get(checkInterval); }
  public void setCheckInterval(BRelTime v) { set(checkInterval, v, null); }
  public int getTotalMessagesSent() { return getInt(totalMessagesSent); }
  public void checkMessages() { invoke(checkMessages, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSms.class);

////////////////////////////////////////////////////////////////
// Sending
////////////////////////////////////////////////////////////////

  /**
   * Send the text to each of the phone numbers (separated by ';') through the station's SMS
   * service.
   */
  public static void sendSMSMessage(String phoneNumbers, String text)
  {
    ((BSms)Sys.getService(TYPE)).send(phoneNumbers, text);
  }

  /**
   * Synchronized because the modem streams are shared with doCheckMessages. Each number is handled
   * on its own: an invalid number or a refused send faults and moves on, and a later success sets
   * ok again, so status reflects the last number, e.g. a valid number then an invalid one ends in
   * fault although the first was sent.
   */
  public synchronized void send(String phoneNumbers, String text)
  {
    String[] numbers = phoneNumbers.split(";");
    for (int i=0; i<numbers.length; ++i)
    {
      String number = SmsToolkit.removeSpaceCharacters(numbers[i]);
      if (!SmsToolkit.isValidPhoneNumber(number))
      {
        fail("Invalid phone number: \"" + numbers[i] + "\"");
        continue;
      }
      try
      {
        String reply = command("AT+CMGS=\"" + number + "\"");
        // In text mode the modem answers AT+CMGS with the "> " prompt before it takes the text.
        if (!reply.endsWith("> ")) throw new Exception("modem refused AT+CMGS: " + reply.trim());
        out.write(SmsToolkit.filterForEscapeCharacters(text));
        // Ctrl-Z (0x1A) ends the message text and makes the modem send it.
        out.write(0x1A);
        out.flush();
        reply = readReply();
        if (!reply.endsWith("OK\r\n")) throw new Exception("message to " + number + " not sent: " + reply.trim());
        setInt(totalMessagesSent, getTotalMessagesSent() + 1, null);
        ok();
      }
      catch (Exception e)
      {
        fail(e.getMessage());
      }
    }
  }

////////////////////////////////////////////////////////////////
// Receiving
////////////////////////////////////////////////////////////////

  /**
   * Read the unread messages the modem holds, delete them there and hand each to the acknowledgers.
   */
  public void doCheckMessages()
  {
    ArrayList msgs = new ArrayList();
    synchronized (this)
    {
      try
      {
        // Each unread message is a "+CMGL: index,status,number,..." header line followed by one
        // text line; i+1<lines.length keeps a text line after the header.
        String[] lines = command("AT+CMGL=\"REC UNREAD\"").split("\r\n");
        for (int i=0; i+1<lines.length; ++i)
        {
          if (!lines[i].startsWith("+CMGL: ")) continue;
          String[] f = lines[i].substring(7).split(",");
          BSmsMessage msg = new BSmsMessage();
          msg.setPhoneNumbers(f[2].replace("\"", ""));
          msg.setMessage(lines[++i]);
          msgs.add(msg);
          // Deletes the message on the modem by its index so the next check does not list it
          // again.
          command("AT+CMGD=" + f[0].trim());
        }
        ok();
      }
      catch (Exception e)
      {
        fail(e.getMessage());
      }
    }
    // Posted after the lock is released, so the acknowledgers never hold up modem access; messages
    // read before a failure are still delivered.
    BSmsAlarmAcknowledger[] acks = (BSmsAlarmAcknowledger[])getChildren(BSmsAlarmAcknowledger.class);
    for (int i=0; i<msgs.size(); ++i)
      for (int j=0; j<acks.length; ++j)
        acks[j].post(BSmsAlarmAcknowledger.received, (BSmsMessage)msgs.get(i), null);
  }

////////////////////////////////////////////////////////////////
// Modem
////////////////////////////////////////////////////////////////

  public void started()
    throws Exception
  {
    try
    {
      port = getSerialPortConfig().open(getName());
      in = port.getInputStream();
      out = port.getOutputStream();
      // ATE0 turns echo off so replies hold no copy of the command, AT+CMGF=1 selects text mode
      // and AT+CSCS sets the GSM alphabet; any refusal faults and no checker thread is started.
      String[] init = { "ATE0", "AT+CMGF=1", "AT+CSCS=\"GSM\"" };
      for (int i=0; i<init.length; ++i)
        if (!command(init[i]).endsWith("OK\r\n")) throw new Exception("modem refused " + init[i]);
      ok();
    }
    catch (Exception e)
    {
      fail("Cannot open modem: " + e.getMessage());
      return;
    }
    checker = new Thread("SmsCheck:" + getName())
    {
      public void run()
      {
        // stopped clears checker, so the thread ends after its current sleep; the second test
        // keeps a stop during that sleep from causing one more check.
        while (checker == this)
        {
          // The interval is read on each pass, so a changed checkInterval applies from the next
          // wait.
          try { Thread.sleep(getCheckInterval().getMillis()); } catch (InterruptedException e) { return; }
          if (checker == this) checkMessages();
        }
      }
    };
    checker.setDaemon(true);
    checker.start();
  }

  public void stopped()
  {
    checker = null;
    if (port != null) port.close();
    port = null;
  }

  private String command(String cmd)
    throws Exception
  {
    if (out == null) throw new Exception("modem not open");
    SmsToolkit.log.trace("modem <- " + cmd);
    out.write((cmd + "\r").getBytes("ISO-8859-1"));
    out.flush();
    return readReply();
  }

  /**
   * The modem's reply up to its final result line (OK, ERROR, +CMS ERROR) or its "> " prompt.
   */
  private String readReply()
    throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    while (true)
    {
      int b = in.read();
      if (b < 0) throw new Exception("modem closed the port");
      buf.write(b);
      String s = buf.toString("ISO-8859-1");
      // When the buffer ends in CRLF, k is the CRLF before it and last is the final line: for
      // "\r\nOK\r\n" (6 chars) lastIndexOf from 3 gives 0, so last is "OK\r\n". Otherwise last
      // stays empty.
      int k = s.endsWith("\r\n") ? s.lastIndexOf("\r\n", s.length() - 3) : -2;
      String last = k == -2 ? "" : s.substring(k + 2);
      // Reading one byte at a time stops exactly at the result or prompt, leaving later bytes
      // unread; "+CMS ERROR" is a prefix test because a code follows it.
      if (s.endsWith("> ") || last.equals("OK\r\n") || last.equals("ERROR\r\n") || last.startsWith("+CMS ERROR"))
      {
        SmsToolkit.log.trace("modem -> " + s.trim());
        return s;
      }
    }
  }

  private void ok()
  {
    set(status, BStatus.ok);
    setString(faultCause, "", null);
  }

  private void fail(String cause)
  {
    SmsToolkit.log.error(cause);
    set(status, BStatus.make(BStatus.FAULT));
    setString(faultCause, cause, null);
  }

  private BISerialPort port;
  private InputStream in;
  private OutputStream out;
  private volatile Thread checker;
}
