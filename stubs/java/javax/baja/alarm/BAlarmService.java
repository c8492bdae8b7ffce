// Stand-in for the host's alarm service of a station: it keeps the alarms routed to it, hands each
// to the recipients it holds, and acknowledges a kept alarm by its id.
package javax.baja.alarm;

import java.util.ArrayList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BUuid;

public class BAlarmService
  extends BComponent
{
  public void routeAlarm(BAlarmRecord rec)
  {
    synchronized (records) { records.add(rec); }
    BAlarmRecipient[] r = (BAlarmRecipient[])getChildren(BAlarmRecipient.class);
    for (int i=0; i<r.length; ++i) r[i].routeAlarm(rec);
  }

  public BAlarmRecord[] getRecords()
  {
    synchronized (records) { return (BAlarmRecord[])records.toArray(new BAlarmRecord[records.size()]); }
  }

  /**
   * Acknowledge the alarm with the id for the user: false when no alarm has that id.
   */
  public boolean ackAlarm(BUuid uuid, String user)
  {
    BAlarmRecord[] recs = getRecords();
    for (int i=0; i<recs.length; ++i)
    {
      if (!recs[i].getUuid().equals(uuid)) continue;
      recs[i].setAckTime(BAbsTime.now());
      recs[i].setUser(user);
      return true;
    }
    return false;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);

  private final ArrayList records = new ArrayList();
}
