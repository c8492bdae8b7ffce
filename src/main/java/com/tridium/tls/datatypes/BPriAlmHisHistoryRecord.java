/*
 * Holds one priority alarm as a history record: eight properties covering the store, the retrieval
 * and occurrence times, the category, type, tank sensor number and state, on top of the timestamp
 * kept by BHistoryRecord. Values arrive either field by field or copied from a
 * BPriorityAlarmHistoryEntry, whose valueHashCode is not carried over. doWrite and doRead move the
 * properties into and out of a binary stream, and the two must keep the same field order.
 */
package com.tridium.tls.datatypes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** 
 * BPriAlmHisHistoryRecord is the history record format for priority alarm
 * data at the sensor-level detail.  It repackages the data of a
 * BPriorityAlarmHistoryEntry into a history record so it can be displayed
 * in a table.
 */
public class BPriAlmHisHistoryRecord extends BHistoryRecord
{
    ////////////////////////////////////////////////////////////
    // Property
    ////////////////////////////////////////////////////////////

    public final static Property store                      = newProperty(0, "", null);
    public final static Property dateTimeRetrieved          = newProperty(0, BAbsTime.make(), null);
    public final static Property alarmWarningCategory       = newProperty(0, "", null);
    public final static Property sensorCategory             = newProperty(0, "", null);
    public final static Property alarmType                  = newProperty(0, "", null);
    /**
     * The precision facet of 0 makes the number display with no decimal places.
     */
    public final static Property tankSensorNumber           = newProperty(0, 0,  BFacets.make("precision", BInteger.make(0)));
    public final static Property alarmState                 = newProperty(0, "", null);
    public final static Property dateTimeOccurred           = newProperty(0, BAbsTime.make(), null);
    
    ////////////////////////////////////////////////////////////
    // Property accessors
    ////////////////////////////////////////////////////////////

    public String getStore()  { return getString(store);}
    public void   setStore(String v)  { setString(store,v,null);}

    public BAbsTime getDateTimeRetrieved() { return (BAbsTime)get(dateTimeRetrieved); }
    public void     setDateTimeRetrieved( BAbsTime v )  {  set( dateTimeRetrieved, v, null );  }

    public String getAlarmWarningCategory()  { return getString(alarmWarningCategory);}
    public void   setAlarmWarningCategory(String v)  { setString(alarmWarningCategory,v,null);}

    public String getSensorCategory()  { return getString(sensorCategory);}
    public void   setSensorCategory(String v)  { setString(sensorCategory,v,null);}

    public String getAlarmType()  { return getString(alarmType);}
    public void   setAlarmType(String v)  { setString(alarmType,v,null);}

    public int  getTankSensorNumber()  { return getInt(tankSensorNumber);}
    public void setTankSensorNumber(int v)  { setInt(tankSensorNumber,v,null);}

    public String getAlarmState()  { return getString(alarmState);}
    public void   setAlarmState(String v)  { setString(alarmState,v,null);}

    public BAbsTime getDateTimeOccurred() { return (BAbsTime)get(dateTimeOccurred); }
    public void     setDateTimeOccurred( BAbsTime v )  {  set( dateTimeOccurred, v, null );  }

    ////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    ////////////////////////////////////////////////////////////
    // Record
    ////////////////////////////////////////////////////////////

    public boolean isFixedSize()  { return false; }
    /**
     * Reads the fields in the order doWrite writes them: UTF string, long millis, three UTF
     * strings, int, UTF string, long millis. A change to one method needs the same change to the
     * other, or stored bytes land in the wrong fields.
     */
    protected void doRead( DataInput v )
      throws IOException
    {
      setStore(v.readUTF());
      // The time is rebuilt from the epoch milliseconds that doWrite stored.
      setDateTimeRetrieved( BAbsTime.make( v.readLong() ) );
      setAlarmWarningCategory(v.readUTF());
      setSensorCategory(v.readUTF());
      setAlarmType(v.readUTF());
      setTankSensorNumber(v.readInt());
      setAlarmState(v.readUTF());
      setDateTimeOccurred( BAbsTime.make( v.readLong() ) );
    }
    /**
     * writeUTF puts a two-byte length before the modified UTF-8 bytes, so record size varies with
     * the text and isFixedSize returns false. For example, a store of "A12" takes 5 bytes. A null
     * string throws NullPointerException, and one over 65535 encoded bytes throws
     * UTFDataFormatException.
     */
    protected void doWrite( DataOutput v )
      throws IOException
    {
      v.writeUTF(getStore());
      // Only getMillis() is written, and doRead rebuilds the time from that single long.
      v.writeLong( getDateTimeRetrieved().getMillis() );
      v.writeUTF(getAlarmWarningCategory());
      v.writeUTF(getSensorCategory());
      v.writeUTF(getAlarmType());
      // Written as a fixed four-byte int.
      v.writeInt(getTankSensorNumber());
      v.writeUTF(getAlarmState());
      v.writeLong( getDateTimeOccurred().getMillis() );
    }

    /**
     * Adds nothing of its own, so the text is the superclass output and the alarm fields do not
     * appear in it.
     */
    public String toString(Context cx)  
    {
      StringBuffer sb = new StringBuffer(32);
      sb.append(super.toString(cx));
      return sb.toString();
    }

    ////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BPriAlmHisHistoryRecord.class);

    private static final long serialVersionUID = 1L;

    ////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////
 
    /**
     * Default constructor
     */
    public BPriAlmHisHistoryRecord() {}

    /**
     * Construct with a BHistoryRecord timestamp and property values.
     */
    public BPriAlmHisHistoryRecord(BAbsTime t,
          String theStore,
          BAbsTime theDateTimeRetrieved, 
          String theAlarmWarningCategory,
          String theSensorCategory,
          String theAlarmType,
          int theTankSensorNumber,
          String theAlarmState,
          BAbsTime theDateTimeOccurred 
        ) 
    {
      // The timestamp t goes to BHistoryRecord and is separate from the retrieved and occurred
      // times set below.
      super(t);
      setStore(theStore);
      setDateTimeRetrieved(theDateTimeRetrieved);
      setAlarmWarningCategory(theAlarmWarningCategory);
      setSensorCategory(theSensorCategory);
      setAlarmType(theAlarmType);
      setTankSensorNumber(theTankSensorNumber);
      setAlarmState(theAlarmState);
      setDateTimeOccurred(theDateTimeOccurred);
    }

    /** Construct with BHistoryRecord TS and a raw BPriorityAlarmHistoryEntry  */
    public BPriAlmHisHistoryRecord(BAbsTime t, BPriorityAlarmHistoryEntry rawEntry) 
    {
      // Strings and the sensor number are taken as they are, while both times are copied with
      // newCopy before being set. The entry has already decoded the alarm codes into strings, so
      // no lookup happens here.
      super(t);
      setStore(rawEntry.getStore());
      setDateTimeRetrieved((BAbsTime)rawEntry.getDateTimeRetrieved().newCopy());
      setAlarmWarningCategory(rawEntry.getAlarmWarningCategory());
      setSensorCategory(rawEntry.getSensorCategory());
      setAlarmType(rawEntry.getAlarmType());
      setTankSensorNumber(rawEntry.getTankSensorNumber());
      setAlarmState(rawEntry.getAlarmState());
      setDateTimeOccurred((BAbsTime)rawEntry.getDateTimeOccurred().newCopy());
    }

}
