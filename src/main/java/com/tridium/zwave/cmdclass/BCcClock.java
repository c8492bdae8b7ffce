package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Clock command class.
 */
public class BCcClock extends BCmdClassObject
  implements ZWaveMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "unused"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>unused</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#getUnused()
   * @see com.tridium.zwave.cmdclass.BCcClock#setUnused(boolean v)
   */
  public static final Property unused = newProperty(Flags.READONLY, true, null);
  
  /**
   * Get the <code>unused</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#unused
   */
  public boolean getUnused() { return getBoolean(unused); }
  
  /**
   * Set the <code>unused</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#unused
   */
  public void setUnused(boolean v) { setBoolean(unused, v, null); }

////////////////////////////////////////////////////////////////
// Property "time"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>time</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#getTime()
   * @see com.tridium.zwave.cmdclass.BCcClock#setTime(BTime v)
   */
  public static final Property time = newProperty(Flags.READONLY, BTime.DEFAULT, null);
  
  /**
   * Get the <code>time</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#time
   */
  public BTime getTime() { return (BTime)get(time); }
  
  /**
   * Set the <code>time</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#time
   */
  public void setTime(BTime v) { set(time, v, null); }

////////////////////////////////////////////////////////////////
// Property "weekDay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>weekDay</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#getWeekDay()
   * @see com.tridium.zwave.cmdclass.BCcClock#setWeekDay(BWeekday v)
   */
  public static final Property weekDay = newProperty(Flags.READONLY, BWeekday.sunday, null);
  
  /**
   * Get the <code>weekDay</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#weekDay
   */
  public BWeekday getWeekDay() { return (BWeekday)get(weekDay); }
  
  /**
   * Set the <code>weekDay</code> property.
   * @see com.tridium.zwave.cmdclass.BCcClock#weekDay
   */
  public void setWeekDay(BWeekday v) { set(weekDay, v, null); }

////////////////////////////////////////////////////////////////
// Action "readTime"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>readTime</code> action.
   * @see com.tridium.zwave.cmdclass.BCcClock#readTime()
   */
  public static final Action readTime = newAction(Flags.ASYNC, null);
  
  /**
   * Invoke the <code>readTime</code> action.
   * @see com.tridium.zwave.cmdclass.BCcClock#readTime
   */
  public void readTime() { invoke(readTime, null, null); }

////////////////////////////////////////////////////////////////
// Action "syncTime"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>syncTime</code> action.
   * @see com.tridium.zwave.cmdclass.BCcClock#syncTime()
   */
  public static final Action syncTime = newAction(Flags.ASYNC, null);
  
  /**
   * Invoke the <code>syncTime</code> action.
   * @see com.tridium.zwave.cmdclass.BCcClock#syncTime
   */
  public void syncTime() { invoke(syncTime, null, null); }

//////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BCcClock.class);

  public Type getType() { return TYPE; }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Default constructor.
   */
  public BCcClock()
  {
  }

  /**
   * No command type: this class drives no proxy point and reports no value.
   */
  public int getCommandType() { return -1; }
  public int getAuxSelector() { return -1;}

  public BFacets getReportFacets() { return BFacets.NULL; }
  
  public BStatusValue getValue() { return null; }
  
  public static String ADD_NAME = "clock";

  public String getDefaultAddName() { return ADD_NAME; }
  public int getCommandClass() { return 129; }

  /**
   * The command class has been added to the device.
   *
   * @param dev The Z-Wave device we were added to.
   *
   */
  public void addCmdClass(BZWaveDevice dev, int instance)
  {
    if (dev.get(ADD_NAME) == null) dev.add(ADD_NAME, this);
    // Asks the device for its time as soon as the class is added, so the properties fill without a
    // manual read.
    readTime();
  }
  
  public void processUpdate(BZWaveDevice dev, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    // 6 = report
    if (cmd != 6)
    {
      BZWaveDevice.usLog.trace(dev.getNodeId() + ": Unsupported command for CommandClassClock: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    
    try{
    	// The report is decoded onto the object found under "clock". If none is there, the catch
    	// below drops the report.
    	BCcClock cl = (BCcClock)dev.get(ADD_NAME);

		cl.readData(cl, in);
    } 
    catch(Exception e)
    {
    	System.out.println("!!!!!!! manufacturerSpecific object does not exist !!!!!!!!!");
    }
  }

  /**
   * Scratch values written by readData on this object, even when the target passed in is another
   * object.
   */
  int minute;
  int hour;
                    
  //////////////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////////////
  
  //////////////////////////////////////////////////////////////////
  // Read Time
  
  public void doReadTime()
  {
    BZWaveDevice dev = getDevice();
    if (dev != null)
    {
      byte[] buf = new byte[2];
      // Same byte as getCommandClass.
      buf[0] = (byte)129;
      // 5 = get
      buf[1] = 5;

      sendCmd(dev.getNodeId(), buf);
    }
  }

  //////////////////////////////////////////////////////////////////
  // Sync Time
  /**
   * Sends the current time to the device. The first data byte holds the
   * weekday in its top 3 bits (Sunday sent as 7) and the hour in its low
   * 5 bits; the second data byte holds the minute.
   */	
  public void doSyncTime()
  {
    BZWaveDevice dev = getDevice();
    if (dev != null)
    {
      byte[] buf = new byte[4];
      buf[0] = (byte)129;
      // 4 = set
      buf[1] = 4;

      // Byte 2 packs the weekday into bits 5 to 7 and the hour into bits 0 to 4. Sunday (ordinal
      // 0) is sent as 7 because 0 is read back as unused. For example, Wednesday 14:05 gives 3<<5
      // + 14 = 110 (0x6E), then 5.
      BAbsTime now = BAbsTime.make();
      int weekday = now.getWeekday().getOrdinal();
      if(weekday == 0) weekday = 7;
      int hour = now.getHour();
      
      int minute = now.getMinute();
      // Shift weekday over by 5 bits
      weekday = weekday << 5;
      // Add hour 				 
      weekday = weekday + hour;
      buf[2] = (byte)weekday;
 
      buf[3] = (byte)minute;

      sendCmd(dev.getNodeId(), buf);

    }
  }
  
  public void readData(BCcClock cl, ZWaveInputStream in)
  {
  	// Reverses doSyncTime: 0x6E gives weekday 3 and hour 14. The minute byte is taken whole.
  	int weekdayAndHour = in.readByte();
  	minute = in.readByte();
  	hour   = weekdayAndHour & 31;
  	
    int weekday = (weekdayAndHour >> 5) & 7; 
    
    // Weekday 0 marks the clock as unused. The time property keeps its previous value in that
    // case.
    if(weekday == 0)
    {
    	cl.setUnused(true);
    	cl.setWeekDay(BWeekday.sunday);
    }
    else
    {
    	cl.setUnused(false);
    	// Device Sunday 7 maps back to ordinal 0.
    	if(weekday == 7) weekday = 0;
    	cl.setWeekDay(BWeekday.make(weekday));
    	cl.setTime(BTime.make(hour, minute, 0));
    }
  }

  /**
   * For example, "Wednesday 14:05". The format depends on the context passed in.
   */
  public String toString(Context cx)
  {
   return getWeekDay().toString(cx)+' '+
   getTime().toString(cx);
  }
}
