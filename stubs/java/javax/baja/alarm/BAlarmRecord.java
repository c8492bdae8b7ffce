// Stand-in for the host's alarm record: its id, time, source, state, class, text and data, and who
// acknowledged it when.
package javax.baja.alarm;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BAlarmRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property uuid = newProperty(0, BUuid.DEFAULT, null);
  public static final Property source = newProperty(0, BOrdList.DEFAULT, null);
  public static final Property sourceState = newProperty(0, BSourceState.normal, null);
  public static final Property alarmClass = newProperty(0, "", null);
  public static final Property msgText = newProperty(0, "", null);
  public static final Property alarmData = newProperty(0, BFacets.NULL, null);
  public static final Property ackTime = newProperty(0, BAbsTime.NULL, null);
  public static final Property user = newProperty(0, "", null);

  public BAlarmRecord()
  {
    set(timestamp, BAbsTime.now());
    set(uuid, BUuid.make());
  }

  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  public BUuid getUuid() { return (BUuid)get(uuid); }
  public BOrdList getSource() { return (BOrdList)get(source); }
  public void setSource(BOrdList v) { set(source, v, null); }
  public BSourceState getSourceState() { return (BSourceState)get(sourceState); }
  public void setSourceState(BSourceState v) { set(sourceState, v, null); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }
  public String getMsgText() { return getString(msgText); }
  public void setMsgText(String v) { setString(msgText, v, null); }
  public BFacets getAlarmData() { return (BFacets)get(alarmData); }
  public void setAlarmData(BFacets v) { set(alarmData, v, null); }
  public BAbsTime getAckTime() { return (BAbsTime)get(ackTime); }
  public void setAckTime(BAbsTime v) { set(ackTime, v, null); }
  public String getUser() { return getString(user); }
  public void setUser(String v) { setString(user, v, null); }
  /**
   * Acknowledgement is read here from ackTime alone, while the host's alarm record keeps its own
   * acknowledgement state.
   */
  public boolean isAcknowledged() { return !getAckTime().isNull(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
}
