/*
 * A history record type for one BACnet event-log entry. It adds thirteen string properties to the
 * inherited trend record fields and uses the event type string as the record's value. doWriteTrend
 * writes the superclass fields and then the thirteen strings in a fixed order, doReadTrend reads
 * them back in the same order, and toString prints them comma-separated in that order. Any
 * property added here must go into both serialization methods at the same position.
 */
package com.tridium.bacnetAws.history;

import com.tridium.bacnet.datatypes.BTrendEvent;
import com.tridium.bacnet.history.BBacnetTrendRecord;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBacnetEventRecord holds the data from a single BACnet Event Record.
 */
public class BBacnetEventRecord
    extends BBacnetTrendRecord
{ 
  public String getProcessId() { return getString(processId); }
  public void setProcessId(String v) { setString(processId, v, null); }
  /**
   * Each of the thirteen event fields defaults to an empty string, so a record whose fields were
   * never set still writes thirteen empty UTF strings.
   */
  public static final Property processId = 
    newProperty(0, "", null);
  
  public String getInitiatingDevice() { return getString(initiatingDevice); }
  public void setInitiatingDevice(String v) { setString(initiatingDevice, v, null); }
  public static final Property initiatingDevice = 
    newProperty(0, "", null);

  public String getEventObject() { return getString(eventObject); }
  public void setEventObject(String v) { setString(eventObject, v, null); }
  public static final Property eventObject = 
    newProperty(0, "", null);  

  /**
   * Holds the event's time stamp as text, separate from the inherited BAbsTime timestamp that the
   * set methods fill.
   */
  public String getTimeStamp() { return getString(timeStamp); }
  public void setTimeStamp(String v) { setString(timeStamp, v, null); }
  public static final Property timeStamp = 
    newProperty(0, "", null);  

  public String getNotificationClass() { return getString(notificationClass); }
  public void setNotificationClass(String v) { setString(notificationClass, v, null); }
  public static final Property notificationClass = 
    newProperty(0, "", null);  

  public String getPriority() { return getString(priority); }
  public void setPriority(String v) { setString(priority, v, null); }
  public static final Property priority = 
    newProperty(0, "", null);  

  public String getEventType() { return getString(eventType); }
  public void setEventType(String v) { setString(eventType, v, null); }
  public static final Property eventType = 
    newProperty(0, "", null);  

  public String getMessageText() { return getString(messageText); }
  public void setMessageText(String v) { setString(messageText, v, null); }
  public static final Property messageText = 
    newProperty(0, "", null);  

  public String getNotifyType() { return getString(notifyType); }
  public void setNotifyType(String v) { setString(notifyType, v, null); }
  public static final Property notifyType = 
    newProperty(0, "", null);  
  
  public String getAckRequired() { return getString(ackRequired); }
  public void setAckRequired(String v) { setString(ackRequired, v, null); }
  public static final Property ackRequired = 
    newProperty(0, "", null);  

  public String getFromState() { return getString(fromState); }
  public void setFromState(String v) { setString(fromState, v, null); }
  public static final Property fromState = 
    newProperty(0, "", null);  

  public String getToState() { return getString(toState); }
  public void setToState(String v) { setString(toState, v, null); }
  public static final Property toState = 
    newProperty(0, "", null);  

  public String getEventValues() { return getString(eventValues); }
  public void setEventValues(String v) { setString(eventValues, v, null); }
  public static final Property eventValues = 
    newProperty(0, "", null);
  
  ////////////////////////////////////////////////////////////////
  // Interface overrides
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetEventRecord.class);
  
  @Override
  public Property getValueProperty()
  {
	  // The event type string serves as the record's value property.
	  return eventType;
  }
  
  @Override
  public boolean isFixedSize() { return false; }

  @Override
  public BBacnetTrendRecord set(BAbsTime timestamp, BStatus status, long sequenceNumber, BTrendEvent logEvent, BTrendFlags trendFlags) 
  {
    // Only the inherited trend fields are assigned here; the thirteen event strings keep their
    // previous values.
    setTimestamp(timestamp);
    setStatus(status);
    setSequenceNumber(sequenceNumber);
    setLogEvent(logEvent);
    setTrendFlags(trendFlags);
    return this;
  }
  
  @Override
  public BBacnetTrendRecord set(BAbsTime timestamp, BStatusValue statusValue, long sequenceNumber, BTrendEvent logEvent, BTrendFlags trendFlags) 
  {
    setTimestamp(timestamp);
    // Only the status is taken from the status value; its value part is not stored.
    setStatus(statusValue.getStatus());
    setSequenceNumber(sequenceNumber);
    setLogEvent(logEvent);
    setTrendFlags(trendFlags);
    return this;
  }
  
  @Override
  protected void doReadTrend(DataInput in) throws IOException
  {
	  // The superclass fields are read first, then the strings in exactly the order doWriteTrend
	  // writes them; any mismatch shifts every later field.
	  super.doReadTrend(in);
      setProcessId(in.readUTF());
      setInitiatingDevice(in.readUTF());
      setEventObject(in.readUTF());
      setTimeStamp(in.readUTF());
      setNotificationClass(in.readUTF());
      setPriority(in.readUTF());
      setEventType(in.readUTF());
      setMessageText(in.readUTF());
      setNotifyType(in.readUTF());
      setAckRequired(in.readUTF());
      setFromState(in.readUTF());
      setToState(in.readUTF());
      setEventValues(in.readUTF());
  }

  @Override
  protected void doWriteTrend(DataOutput out) throws IOException
  {
	  super.doWriteTrend(out);
      // writeUTF stores a two-byte length followed by modified UTF-8, so a field that encodes to
      // more than 65535 bytes throws UTFDataFormatException.
      out.writeUTF(getProcessId());
      out.writeUTF(getInitiatingDevice());
      out.writeUTF(getEventObject());
      out.writeUTF(getTimeStamp());
      out.writeUTF(getNotificationClass());
      out.writeUTF(getPriority());
      out.writeUTF(getEventType());
      out.writeUTF(getMessageText());
      out.writeUTF(getNotifyType());
      out.writeUTF(getAckRequired());
      out.writeUTF(getFromState());
      out.writeUTF(getToState());
      out.writeUTF(getEventValues());
  }
  
  @Override
  public String toString(Context cx) 
  {
	// The inherited text comes first, followed by the thirteen fields in serialization order;
	// empty fields show up as consecutive commas, and the 32-character buffer grows as needed.
	StringBuffer sb = new StringBuffer(32);
    sb.append( super.toString(cx) );
    sb.append(",").append( getProcessId() );
    sb.append(",").append( getInitiatingDevice() );
    sb.append(",").append( getEventObject() );
    sb.append(",").append( getTimeStamp() );
    sb.append(",").append( getNotificationClass() );
    sb.append(",").append( getPriority() );
    sb.append(",").append( getEventType() );
    sb.append(",").append( getMessageText() );
    sb.append(",").append( getNotifyType() );
    sb.append(",").append( getAckRequired() );
    sb.append(",").append( getFromState() );
    sb.append(",").append( getToState() );
    sb.append(",").append( getEventValues() );
    
    return sb.toString();
  }
}
