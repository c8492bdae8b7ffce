/*
 * Decodes one entry of a BACnet event log buffer from its ASN.1 tags and copies it into a history
 * record. readAsn must run before initializeNiagaraRecord, because it creates the thirteen-slot
 * fields array the second method reads and sets the trend event kind; until then fields is null.
 * Slots 0 to 12 match the context tag numbers of the notification's parameters. A log-status or
 * time-change entry fills only the event type and event values slots and leaves the rest empty.
 */
package javax.baja.bacnetAws.datatypes;

import com.tridium.bacnet.datatypes.BTrendEvent;
import com.tridium.bacnetAws.history.BBacnetEventRecord;

import java.util.Arrays;

import javax.baja.bacnet.datatypes.BBacnetDateTime;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBacnetEventLogRecord is one record of an EventLog's log buffer (BACnetEventLogRecord): a
 * timestamp and a log datum that is a log status, an event notification or a time change. It is
 * decoded into the text fields of a BBacnetEventRecord.
 */
public class BBacnetEventLogRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, new BBacnetDateTime(), null);

  public BBacnetDateTime getTimestamp() { return (BBacnetDateTime)get(timestamp); }

  public void readAsn(AsnInput in)
    throws AsnException
  {
    // A fresh array on each call, filled with empty strings so that unfilled slots and the +=
    // below start from empty text rather than null.
    fields = new String[13];
    Arrays.fill(fields, "");
    in.readOpeningTag(0);
    getTimestamp().readAsn(in);
    in.readClosingTag(0);
    in.readOpeningTag(1);
    // The context tag inside [1] picks the datum: 0 is log status, 2 is time change, and any other
    // tag is read as a notification wrapped in its own [1].
    int choice = in.peekTag();
    if (choice == 0)
    {
      event = BTrendEvent.logStatus;
      fields[EVENT_TYPE] = "log-status";
      boolean[] bits = in.readBitString(0);
      // Bits past the three names are ignored, and set bits are joined with single spaces; for
      // example bits 1 0 1 give "log-disabled log-interrupted".
      for (int i=0; i<bits.length && i<LOG_STATUS.length; ++i)
        if (bits[i]) fields[EVENT_VALUES] += (fields[EVENT_VALUES].length() == 0 ? "" : " ") + LOG_STATUS[i];
    }
    else if (choice == 2)
    {
      event = BTrendEvent.timeChange;
      fields[EVENT_TYPE] = "time-change";
      fields[EVENT_VALUES] = String.valueOf(in.readReal(2));
    }
    else
    {
      // ConfirmedEventNotification-Request
      event = BTrendEvent.notification;
      in.readOpeningTag(1);
      fields[0] = String.valueOf(in.readUnsigned(0));
      fields[1] = in.readObjectIdentifier(1).toString();
      fields[2] = in.readObjectIdentifier(2).toString();
      fields[3] = readTimeStamp(in);
      fields[4] = String.valueOf(in.readUnsigned(4));
      fields[5] = String.valueOf(in.readUnsigned(5));
      fields[EVENT_TYPE] = tag(EVENT_TYPES, in.readEnumerated(6));
      // Tags 7, 9, 10 and 12 are optional, so each is read only when the next tag has that number;
      // a missing one stays empty.
      if (in.peekTag() == 7) fields[7] = in.readCharacterString(7);
      fields[8] = tag(NOTIFY_TYPES, in.readEnumerated(8));
      if (in.peekTag() == 9) fields[9] = String.valueOf(in.readBoolean(9));
      if (in.peekTag() == 10) fields[10] = tag(EVENT_STATES, in.readEnumerated(10));
      fields[11] = tag(EVENT_STATES, in.readEnumerated(11));
      // Event values are not decoded: the constructed bytes are kept as lowercase hex.
      if (in.peekTag() == 12) fields[EVENT_VALUES] = hex(in.readConstructed(12));
      in.readClosingTag(1);
    }
    in.readClosingTag(1);
  }

  /**
   * Fill the history record from this one, with the sequence number.
   */
  public BHistoryRecord initializeNiagaraRecord(BHistoryRecord record, long seq)
  {
    // The cast requires a BBacnetEventRecord; for log-status and time-change entries most setters
    // receive empty strings.
    BBacnetEventRecord r = (BBacnetEventRecord)record;
    r.set(getTimestamp().toBAbsTime(), BStatus.ok, seq, event, BTrendFlags.DEFAULT);
    r.setProcessId(fields[0]);
    r.setInitiatingDevice(fields[1]);
    r.setEventObject(fields[2]);
    r.setTimeStamp(fields[3]);
    r.setNotificationClass(fields[4]);
    r.setPriority(fields[5]);
    r.setEventType(fields[EVENT_TYPE]);
    r.setMessageText(fields[7]);
    r.setNotifyType(fields[8]);
    r.setAckRequired(fields[9]);
    r.setFromState(fields[10]);
    r.setToState(fields[11]);
    r.setEventValues(fields[EVENT_VALUES]);
    return r;
  }

  /**
   * BACnetTimeStamp: a time [0], a sequence number [1] or a date and time [2].
   */
  private static String readTimeStamp(AsnInput in)
    throws AsnException
  {
    in.readOpeningTag(3);
    String s;
    int choice = in.peekTag();
    if (choice == 0)
    {
      int[] t = in.readTime(0);
      // Each of the four numbers is printed as two digits, so 9, 5, 0, 7 give 09:05:00.07.
      s = String.format("%02d:%02d:%02d.%02d", t[0], t[1], t[2], t[3]);
    }
    else if (choice == 1) s = String.valueOf(in.readUnsigned(1));
    else
    {
      BBacnetDateTime dt = new BBacnetDateTime();
      in.readOpeningTag(2);
      dt.readAsn(in);
      in.readClosingTag(2);
      s = dt.toString(null);
    }
    in.readClosingTag(3);
    return s;
  }

  /**
   * An ordinal past the end of the table comes back as the number itself; EVENT_TYPES holds 12
   * names, so ordinal 15 gives "15".
   */
  private static String tag(String[] tags, int ordinal) { return ordinal < tags.length ? tags[ordinal] : String.valueOf(ordinal); }

  private static String hex(byte[] b)
  {
    StringBuffer s = new StringBuffer();
    // Masking with 0xFF keeps each byte to two digits, so -1 gives ff instead of a sign-extended
    // value.
    for (int i=0; i<b.length; ++i) s.append(String.format("%02x", b[i] & 0xFF));
    return s.toString();
  }

  /**
   * Slot numbers used by all three datum kinds, unlike the notification-only slots, which are
   * indexed directly.
   */
  private static final int EVENT_TYPE = 6, EVENT_VALUES = 12;
  private static final String[] LOG_STATUS = { "log-disabled", "buffer-purged", "log-interrupted" };
  private static final String[] EVENT_TYPES = { "change-of-bitstring", "change-of-state", "change-of-value",
    "command-failure", "floating-limit", "out-of-range", "complex-event-type", "deprecated",
    "change-of-life-safety", "extended", "buffer-ready", "unsigned-range" };
  private static final String[] NOTIFY_TYPES = { "alarm", "event", "ack-notification" };
  private static final String[] EVENT_STATES = { "normal", "fault", "offnormal", "high-limit", "low-limit", "life-safety-alarm" };

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetEventLogRecord.class);

  /**
   * Stays none until readAsn has run.
   */
  private BTrendEvent event = BTrendEvent.none;
  private String[] fields;
}
