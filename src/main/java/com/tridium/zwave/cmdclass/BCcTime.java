/*
 * Models the Z-Wave Time command class for one device as a component that holds the device clock
 * and its timezone and daylight-saving settings. Invoking read runs doRead, which sends date get
 * and time get frames, and a time offset get when the node's class version exceeds 1. sendCmd only
 * queues these frames, so the values arrive later: processUpdate receives each matching report and
 * hands its payload to readData, which writes the properties. The time and date reports each
 * replace only their own half of dateTime and keep the other half from the stored value.
 * addCmdClass registers the object on the device under ADD_NAME only when that slot is empty.
 */
package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Utility command class object, the Time command class is used to report
 * date/time and timezone offset data.
 */
public class BCcTime extends BCmdClassObject implements ZWaveMessageConst
{

  public static final Property dateTime           = newProperty(5, BAbsTime.NULL, null);
  /**
   * Signed offset in minutes, built from the offset report and shown without seconds.
   */
  public static final Property timeZoneOffset     = newProperty(5, BRelTime.DEFAULT, BFacets.make("showSeconds", BBoolean.make(false)));
  /**
   * Signed daylight-saving adjustment in minutes, decoded from a sign-magnitude byte in the offset
   * report.
   */
  public static final Property dstMinnuteOffset   = newProperty(5, 0, BFacets.makeInt(ZWaveMessageConst.MINUTE));
  public static final Property dstMonthStart      = newProperty(5, BMonth.april, null);
  public static final Property dstDayStart        = newProperty(5, 1, BFacets.makeInt(1, 31));
  public static final Property dstHourStart       = newProperty(5, 1, BFacets.makeInt(0, 23));
  public static final Property dstMonthEnd        = newProperty(5, BMonth.april, null);
  public static final Property dstDayEnd          = newProperty(5, 1, BFacets.makeInt(1, 31));
  public static final Property dstHourEnd         = newProperty(5, 1, BFacets.makeInt(0, 23));

  /**
   * Invoking this action runs doRead.
   */
  public static final Action   read           = newAction(16, null);

  public BAbsTime getDateTime() { return (BAbsTime)get(dateTime); }
  public void setDateTime(BAbsTime v) { set(dateTime, v, null); }

  public BRelTime getTimeZoneOffset() { return (BRelTime)get(timeZoneOffset); }
  public void setTimeZoneOffset(BRelTime v) { set(timeZoneOffset, v, null); }

  public int getDstMinnuteOffset() { return getInt(dstMinnuteOffset); }
  public void setDstMinnuteOffset(int v) { setInt(dstMinnuteOffset, v, null); }

  public BMonth getDstMonthStart() { return (BMonth)get(dstMonthStart); }
  public void setDstMonthStart(BMonth v) { set(dstMonthStart, v, null); }

  public int getDstDayStart() { return getInt(dstDayStart); }
  public void setDstDayStart(int v) { setInt(dstDayStart, v, null); }

  public int getDstHourStart() { return getInt(dstHourStart); }
  public void setDstHourStart(int v) { setInt(dstHourStart, v, null); }

  public BMonth getDstMonthEnd() { return (BMonth)get(dstMonthEnd); }
  public void setDstMonthEnd(BMonth v) {set(dstMonthEnd, v, null);}

  public int getDstDayEnd() { return getInt(dstDayEnd); }
  public void setDstDayEnd(int v) { setInt(dstDayEnd, v, null); }

  public int getDstHourEnd() { return getInt(dstHourEnd); }
  public void setDstHourEnd(int v) { setInt(dstHourEnd, v, null); }

  public void read() { invoke(read, null, null); }

  /////////////////////////////////////////////////////////////////////////
  //  data methods
  /////////////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }

  /**
   * No command type, selector, facets or status value apply to this class, so these return -1,
   * empty facets and null.
   */
  public int getCommandType() { return -1; }

  public int getAuxSelector() { return  -1; }

  public BFacets getReportFacets() { return BFacets.NULL; }

  public BStatusValue getValue() { return null; }

  public String getDefaultAddName() { return ADD_NAME; }

  // Time command class id (0x8A)
  public int getCommandClass() { return 138; }

  public void addCmdClass(BZWaveDevice device, int instanceNumber)
  {
    // Repeated adds keep the first object under ADD_NAME, and instanceNumber is not used.
    if(device.get(ADD_NAME) == null)
    {
      device.add(ADD_NAME, this);
    }
  }

  /////////////////////////////////////////////////////////////////////////
  // Time methods
  /////////////////////////////////////////////////////////////////////////
  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {
    // The next byte in the stream is the command code, which picks the branch in readData.
    int command = in.readByte();
    // 2 = time report, 4 = date report, 7 = time offset report
    if (command != 2 && command != 4 && command != 7)
    {
      BZWaveDevice.usLog.trace(device.getNodeId() + ": Unsupported command for CommandClassTime: 0x" + Integer.toHexString(command));
      return;
    }

    try
    {
      // The report is applied to the device's child named ADD_NAME. A missing or differently typed
      // child makes this throw, and the catch below handles it.
      BCcTime time = (BCcTime)device.get(BCcTime.ADD_NAME);
      time.readData(time, command, in);
    }
    catch (Exception e)
    {
      // Parse failures, such as a payload that ends early, are logged here rather than thrown, so
      // the report is dropped.
      BZWaveDevice.usLog.error(device.getNodeId() + ": Time report 0x" + Integer.toHexString(command) + " could not be processed", e);
    }

  }

  /////////////////////////////////////////////////////////////////////////
  // run time communications methods
  /////////////////////////////////////////////////////////////////////////
  public void doRead()
  {
    // Each reply updates only its own half of dateTime, so the date and time requests can be
    // answered in either order.
    doReadDate();
    doReadTime();

    if (getVersion() > 1)
      doReadOffset();
  }

  public void doReadTime()
  {
    BZWaveDevice device = getDevice();
    // Without a parent device there is no node id to address, so nothing is sent.
    if (device == null)
      return;

    // The frame is the class id 0x8A followed by the get command, and the device answers with
    // command 2.
    byte[] cmd = {
        (byte) 0x8A,   // Time command class
        1              // time get
    };
    sendCmd(device.getNodeId(), cmd);
  }

  public void doReadDate()
  {
    BZWaveDevice device = getDevice();
    if (device == null)
      return;

    byte[] cmd = {
        (byte) 0x8A,   // Time command class
        3              // date get
    };
    sendCmd(device.getNodeId(), cmd);
  }

  public void doReadOffset()
  {
    BZWaveDevice device = getDevice();
    if (device == null)
      return;

    byte[] cmd = {
        (byte) 0x8A,   // Time command class
        6              // time offset get
    };
    sendCmd(device.getNodeId(), cmd);
  }

  public void readData(BCcTime time, int cmd, ZWaveInputStream in) {
    BZWaveDevice device = getDevice();

    if (cmd == 2)   // time report
    {
      // Masking keeps only the low five bits, so flag bits in the high part never reach the hour.
      int hour   = in.readByte() & 0x1F; // bit 7 flags an RTC failure
      int minute = in.readByte();
      int second = in.readByte();

      BTime newTime = BTime.make(hour, minute, second);
      // Keeps the date part of the stored dateTime and swaps in the reported time of day.
      time.setDateTime(BAbsTime.make(time.getDateTime(), newTime));


    }
    else if (cmd == 4)   // date report
    {
      int year = in.readWord();
      // The report sends months as 1 to 12, and subtracting 1 gives the zero-based value for
      // BMonth.make. For example, 3 becomes 2.
      int month = in.readByte() - 1;
      int day = in.readByte();

      // Keeps the stored time of day and replaces only the date.
      time.setDateTime(BAbsTime.make(BAbsTime.make(year, BMonth.make(month), day), BTime.make(time.getDateTime())));
    }
    else // time offset report
    {
      int hourTZO     = in.readByte();   // MSB is signed bit, other bits are hour TZO
      int minuteTZO   = in.readByte();   // Minute TZO 0..59
      int minuteOffST = in.readByte();   // Minute Offset DST 0..59
      int monthST     = in.readByte();   // Start DST Month 1..12
      int dayST       = in.readByte();   // Start DST Day 1..31
      int hourST      = in.readByte();   // Start DST Hour 0..23
      int monthEnd    = in.readByte();   // End DST Month 1..12
      int dayEnd      = in.readByte();   // End DST Day 1..31
      int hourEnd     = in.readByte();   // End DST Hour 0..23

      boolean nodeSign = false;
      int hourVal = 0;
      int minToAdd = 0;
      // Trace: hourTZO 0x85 and minuteTZO 30 set the sign, so hourVal is -5 and minToAdd is -300 -
      // 30 = -330, which is -5:30.
      if ((hourTZO & 0x80) != 0)
        nodeSign = true;

      hourVal = hourTZO & 0x7F;
      if (nodeSign)
        hourVal = 0 - hourVal;

      // the sign bit applies to the whole offset, minutes included
      minToAdd = (hourVal * 60) + (nodeSign ? -minuteTZO : minuteTZO);

      time.setTimeZoneOffset(BRelTime.makeMinutes(minToAdd));
      // The same sign-magnitude decoding: 0x9E gives -30 and 0x1E gives 30.
      time.setDstMinnuteOffset((minuteOffST & 0x80) != 0 ? -(minuteOffST & 0x7F) : minuteOffST & 0x7F);
      // Both DST months go through the same 1 to 12 to zero-based conversion as the date report.
      time.setDstMonthStart(BMonth.make(monthST - 1));
      time.setDstDayStart(dayST);
      time.setDstHourStart(hourST);
      time.setDstMonthEnd(BMonth.make(monthEnd - 1));
      time.setDstDayEnd(dayEnd);
      time.setDstHourEnd(hourEnd);
    }
  }

  /**
   * With impl false, the class is resolved from an array type name and its component type is
   * returned, so "[L...BCcTime;" yields BCcTime. A missing class becomes NoClassDefFoundError.
   */
  static Class loadClass(final String className, final boolean impl)
  {
      try
      {
          Class cls = Class.forName(className);
          if (!impl) cls = cls.getComponentType();
          return cls;
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  public static final Type TYPE;
  static Class typeClass;
  static
  {
      Class cls = typeClass;
      if (cls == null) cls = typeClass = loadClass("[Lcom.tridium.zwave.cmdclass.BCcTime;", false);
      // Registers the Type that getType returns.
      TYPE = Sys.loadType(cls);
  }

  /**
   * Slot name on the device, shared by addCmdClass, processUpdate and getDefaultAddName.
   */
  public static String ADD_NAME = "time";
}
