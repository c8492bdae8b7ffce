// Stand-in for the host's alarm support of a source component: alerts it raises go to the station's
// alarm service with their alarm class.
package javax.baja.alarm;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;

public class AlarmSupport
{
  public AlarmSupport(BComponent source) { this.source = source; }

  public void setAlarmClass(String alarmClass) { this.alarmClass = alarmClass; }

  /**
   * The default alarm class asks for an acknowledgement of every transition.
   */
  public boolean isAckRequired(BSourceState state) { return true; }

  public BAlarmRecord newAlert(BFacets alarmData)
  {
    BAlarmRecord rec = new BAlarmRecord();
    rec.setTimestamp(BAbsTime.now());
    rec.setSource(BOrdList.make(source.getNavOrd()));
    rec.setAlarmData(BFacets.make(alarmData, BFacets.make("alarmClass", BString.make(alarmClass))));
    try { ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(rec); }
    catch (ServiceNotFoundException e) {}
    return rec;
  }

  private final BComponent source;
  private String alarmClass = "defaultAlarmClass";
}
