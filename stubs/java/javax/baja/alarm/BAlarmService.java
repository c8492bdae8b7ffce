// Stand-in for the host's alarm service of a station: it keeps the alarm records routed to it,
// in order.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService
  extends BComponent
{
  public synchronized void routeAlarm(BAlarmRecord record) { records.add(record); }

  public synchronized List<BAlarmRecord> getRecords() { return new ArrayList<BAlarmRecord>(records); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);

  private final List<BAlarmRecord> records = new ArrayList<BAlarmRecord>();
}
