// Stand-in for the host's alarm recipient: the alarm service routes each alarm it accepts to it.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAlarmRecipient
  extends BComponent
{
  public abstract void handleAlarm(BAlarmRecord rec);

  public boolean accept(BAlarmRecord rec) { return true; }

  public void routeAlarm(BAlarmRecord rec)
  {
    if (accept(rec)) handleAlarm(rec);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmRecipient.class);
}
