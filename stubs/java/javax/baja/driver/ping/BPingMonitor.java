// Stand-in for the host's ping monitor of a network: whether its devices are pinged.
package javax.baja.driver.ping;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingMonitor
  extends BStruct
{
  public static final Property pingEnabled = newProperty(0, true, null);

  public boolean getPingEnabled() { return getBoolean(pingEnabled); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);
}
