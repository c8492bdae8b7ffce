/*
 * Represents one row of the external system's priority alarm table as a component. The constructor
 * turns numeric alarm codes into display strings through TlsUtil and stores the store name, the
 * times and the tank sensor number as given. It also packs the raw codes and the low bits of the
 * occurrence time into valueHashCode, a hidden long that lets two rows be compared as one number.
 * BPriAlmHisHistoryRecord copies these properties into a history record, and
 * BPriorityAlarmHistoryTable holds entries as children and orders them by occurrence time.
 */
package com.tridium.tls.datatypes;

import com.tridium.tls.util.TlsUtil;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One record in the Priority Alarm Table in the external Tank Level System
 */
public class BPriorityAlarmHistoryEntry extends BComponent
{
    ////////////////////////////////////////////////////////////
    // Property
    ////////////////////////////////////////////////////////////

    public final static Property store                      = newProperty(0, "", null);
    public final static Property dateTimeRetrieved          = newProperty(0, BAbsTime.make(), null);
    public final static Property alarmWarningCategory       = newProperty(0, "", null);
    public final static Property sensorCategory             = newProperty(0, "", null);
    public final static Property alarmType                  = newProperty(0, "", null);
    public final static Property tankSensorNumber           = newProperty(0, 0,  BFacets.make("precision", BInteger.make(0)));
    public final static Property alarmState                 = newProperty(0, "", null);
    public final static Property dateTimeOccurred           = newProperty(0, BAbsTime.make(), null);
    /**
     * Holds the packed key built by the full constructor; entries made with the default
     * constructor keep 0.
     */
    public final static Property valueHashCode              = newProperty(Flags.HIDDEN,  0L,  null);
    
    ////////////////////////////////////////////////////////////
    // Property accessors
    ////////////////////////////////////////////////////////////

    public String getStore()  { return getString(store);}
    public void setStore(String v)  { setString(store,v,null);}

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

    public long getValueHashCode()  { return getLong(valueHashCode);}
    public void setValueHashCode(long v)  { setLong(valueHashCode,v,null);}

    ////////////////////////////////////////////////////////////
    // Inheritance from BComponent 
    ////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    /* ------------------------------------------------------------
      To CSV String
   ------------------------------------------------------------ */
    public String createCommaDelimitedString()  
    { 
      // Joins the eight visible fields in declaration order with no quoting or escaping, so a
      // comma inside any string adds a column. valueHashCode is left out, and the times use
      // BAbsTime.toString().
      return  new StringBuffer()
        .append( getStore())  .append(",")
        .append( getDateTimeRetrieved().toString() ).append(",")
        .append( getAlarmWarningCategory()).append(",")
        .append( getSensorCategory()).append(",")
        .append( getAlarmType()).append(",")
        .append( Integer.toString(getTankSensorNumber())).append(",")
        .append( getAlarmState()).append(",")
        .append( getDateTimeOccurred().toString() )
        .toString();
    }

    ////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BPriorityAlarmHistoryEntry.class);

    ////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////
 
    /**
     * Default constructor
     */
    public BPriorityAlarmHistoryEntry() {}

    /** 
     * Construct from the raw numeric codes of a priority alarm record.
     */
    public BPriorityAlarmHistoryEntry(String theStore, BAbsTime theDateTimeRetrieved, 
          int theAlarmWarning, int theSensorCategory, int theAlarmTypeNumber, int theTankSensorNumber, int theAlarmState,
          BAbsTime theDateTimeOccurred) 
    {
      setStore(theStore);

      setDateTimeRetrieved(theDateTimeRetrieved);

      setAlarmWarningCategory(TlsUtil.getAlarmWarningCategoryString(theAlarmWarning));
      setSensorCategory(TlsUtil.getSensorCategoryString(theSensorCategory));
      // The type name is looked up from the alarm/warning code together with the type number, not
      // from the type number alone.
      setAlarmType(TlsUtil.getAlarmTypeNumberString(theAlarmWarning, theAlarmTypeNumber));
      setTankSensorNumber(theTankSensorNumber);
      setAlarmState(TlsUtil.getAlarmStateString(theAlarmState));

      // Must be set before the hash is built, because the hash reads the occurrence time back from
      // this property.
      setDateTimeOccurred(theDateTimeOccurred);

      //  build fast comparison hashcode
      long hash = (getDateTimeOccurred().getMillis() & 0x1FFF);  // low bits of the occurrence time in millis

      // Each shift opens a slot for the next code, giving widths of 7, 3, 5, 3 and 3 bits after
      // the 13 time bits, 34 bits in all. A code stays in its slot only when it is below 2 to the
      // slot width, such as a tank sensor number under 8. A larger value adds into the bits of the
      // field before it. Worked example: time bits 5 and codes 1, 2, 3, 4, 1 give 641, 5130,
      // 164163, 1313308 and finally 10506465.
      hash <<= 7;  hash += theAlarmWarning;
      hash <<= 3;  hash += theSensorCategory;
      hash <<= 5;  hash += theAlarmTypeNumber;
      hash <<= 3;  hash += theTankSensorNumber;
      hash <<= 3;  hash += theAlarmState;
      // Entries whose occurrence times differ by a multiple of 8192 ms and whose codes match get
      // the same value, so equal hashes do not prove the entries are equal.
      setValueHashCode(hash);
    }

}
