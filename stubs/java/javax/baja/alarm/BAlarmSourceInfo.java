// Stand-in for the host's alarm source settings of an alarming component: its alarm class.
package javax.baja.alarm;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmSourceInfo
  extends BStruct
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);

  public String getAlarmClass() { return getString(alarmClass); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmSourceInfo.class);
}
