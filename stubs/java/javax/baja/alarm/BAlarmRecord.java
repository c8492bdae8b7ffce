// Stand-in for the host's alarm record: when, from which source, offnormal or normal, its class
// and text.
package javax.baja.alarm;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property source = newProperty(0, BOrd.NULL, null);
  public static final Property sourceState = newProperty(0, "normal", null);
  public static final Property alarmClass = newProperty(0, "", null);
  public static final Property msgText = newProperty(0, "", null);

  public BAlarmRecord() { set(timestamp, BAbsTime.now()); }

  public BOrd getSource() { return (BOrd)get(source); }
  public void setSource(BOrd v) { set(source, v); }
  public String getSourceState() { return getString(sourceState); }
  public void setSourceState(String v) { setString(sourceState, v, null); }
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }
  public String getMsgText() { return getString(msgText); }
  public void setMsgText(String v) { setString(msgText, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecord.class);
}
