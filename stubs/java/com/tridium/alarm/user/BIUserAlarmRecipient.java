// Stand-in for the host's recipient that sends an alarm to a user.
package com.tridium.alarm.user;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.user.BUser;

public interface BIUserAlarmRecipient
{
  void handleAlarmForUser(BUser user, BAlarmRecord rec);
}
