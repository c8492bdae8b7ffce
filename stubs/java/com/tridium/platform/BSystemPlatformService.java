// Stand-in for the host's platform service of the station's machine: its system log lines, and
// reboot requests, which it only records.
package com.tridium.platform;

import java.util.ArrayList;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSystemPlatformService
  extends BComponent
{
  public static final Property rebootRequests = newProperty(0, 0, null);

  public int getRebootRequests() { return getInt(rebootRequests); }

  public void checkPropertiesLoaded() {}

  public synchronized void systemLog(int level, String msg) { log.add(level + " " + msg); }

  public synchronized String[] getSystemLog() { return (String[])log.toArray(new String[log.size()]); }

  public void reboot() { setInt(rebootRequests, getRebootRequests() + 1, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformService.class);

  private final ArrayList log = new ArrayList();
}
