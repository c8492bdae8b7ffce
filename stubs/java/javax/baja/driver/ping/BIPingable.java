// Stand-in for the host's pingable: what a ping monitor raises alarms for.
package javax.baja.driver.ping;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.status.BStatus;

public interface BIPingable
{
  BAlarmSourceInfo getAlarmSourceInfo();
  BStatus getStatus();
  void setStatus(BStatus status);
}
