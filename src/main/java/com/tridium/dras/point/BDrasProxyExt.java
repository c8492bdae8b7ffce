/*
 * Proxy extension that stores the last event state reported for a DRAS program as component
 * properties: identity strings, counters, a status enum, a numeric current time, three absolute
 * times, two flags and a folder of operation mode schedules. The class only stores values: each
 * getter reads its property, and each setter writes it with a null context. Nothing here checks or
 * converts the values.
 */
package com.tridium.dras.point;

import com.tridium.dras.enums.BDrasEventStatusEnum;

import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BDrasProxyExt is the proxy extension of a DRAS event point: the event state the server last
 * reported for the program, and the event's operation mode schedule.
 */
public class BDrasProxyExt
  extends BProxyExt
{
  /**
   * Every event property carries flag 1, while opModeSchedules below carries flags 0; changing a
   * flag here changes it for every instance of this extension.
   */
  public static final Property drasClientId = newProperty(1, "", null);
  public static final Property drasName = newProperty(1, "", null);
  public static final Property programName = newProperty(1, "", null);
  public static final Property eventIdentifer = newProperty(1, "", null);
  /**
   * Both counters are plain ints starting at 0, so 0 is also the value before any event state has
   * been stored.
   */
  public static final Property eventModNumber = newProperty(1, 0, null);
  public static final Property eventStateId = newProperty(1, 0, null);
  /**
   * The status starts as none, ordinal 0, and holds only BDrasEventStatusEnum values, because
   * getEventStatus casts to that type.
   */
  public static final Property eventStatus = newProperty(1, BDrasEventStatusEnum.none, null);
  public static final Property schemaVersion = newProperty(1, "", null);
  /**
   * currentTime is a double with default 0.0, unlike the three BAbsTime times below, so any unit
   * or epoch is up to whoever sets it.
   */
  public static final Property currentTime = newProperty(1, 0.0, null);
  /**
   * The notification, start and end times all start as BAbsTime.DEFAULT, so that default value is
   * what an unset time reads as.
   */
  public static final Property notificationTime = newProperty(1, BAbsTime.DEFAULT, null);
  public static final Property startTime = newProperty(1, BAbsTime.DEFAULT, null);
  public static final Property endTime = newProperty(1, BAbsTime.DEFAULT, null);
  /**
   * Both flags start false.
   */
  public static final Property testEvent = newProperty(1, false, null);
  public static final Property offline = newProperty(1, false, null);
  /**
   * opModeSchedules defaults to an empty BFolder and has flags 0, not 1.
   */
  public static final Property opModeSchedules = newProperty(0, new BFolder(), null);

  public String getDrasClientId() { return getString(drasClientId); }
  public void setDrasClientId(String v) { setString(drasClientId, v, null); }
  public String getDrasName() { return getString(drasName); }
  public void setDrasName(String v) { setString(drasName, v, null); }
  public String getProgramName() { return getString(programName); }
  public void setProgramName(String v) { setString(programName, v, null); }
  public String getEventIdentifer() { return getString(eventIdentifer); }
  public void setEventIdentifer(String v) { setString(eventIdentifer, v, null); }
  public int getEventModNumber() { return getInt(eventModNumber); }
  public void setEventModNumber(int v) { setInt(eventModNumber, v, null); }
  public int getEventStateId() { return getInt(eventStateId); }
  public void setEventStateId(int v) { setInt(eventStateId, v, null); }
  /**
   * The cast fails if the slot ever holds a value of another type.
   */
  public BDrasEventStatusEnum getEventStatus() { return (BDrasEventStatusEnum)get(eventStatus); }
  public void setEventStatus(BDrasEventStatusEnum v) { set(eventStatus, v, null); }
  public String getSchemaVersion() { return getString(schemaVersion); }
  public void setSchemaVersion(String v) { setString(schemaVersion, v, null); }
  public double getCurrentTime() { return getDouble(currentTime); }
  public void setCurrentTime(double v) { setDouble(currentTime, v, null); }
  public BAbsTime getNotificationTime() { return (BAbsTime)get(notificationTime); }
  public void setNotificationTime(BAbsTime v) { set(notificationTime, v, null); }
  public BAbsTime getStartTime() { return (BAbsTime)get(startTime); }
  public void setStartTime(BAbsTime v) { set(startTime, v, null); }
  public BAbsTime getEndTime() { return (BAbsTime)get(endTime); }
  public void setEndTime(BAbsTime v) { set(endTime, v, null); }
  public boolean getTestEvent() { return getBoolean(testEvent); }
  public void setTestEvent(boolean v) { setBoolean(testEvent, v, null); }
  public boolean getOffline() { return getBoolean(offline); }
  public void setOffline(boolean v) { setBoolean(offline, v, null); }
  /**
   * There is no setter, so schedules are added to or removed from this folder itself rather than
   * by replacing it.
   */
  public BFolder getOpModeSchedules() { return (BFolder)get(opModeSchedules); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDrasProxyExt.class);
}
