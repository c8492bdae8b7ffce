// Stand-in for the host BACnet driver's network: its client to remote devices and its device-manager
// job action, whose own jobs are left out here.
package javax.baja.bacnet;

import com.tridium.bacnet.BacnetClient;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetNetwork
  extends BDeviceNetwork
{
  public static final Action submitDeviceManagerJob = newAction(0, null);

  public BOrd submitDeviceManagerJob(BValue arg) { return (BOrd)invoke(submitDeviceManagerJob, arg, null); }

  public BOrd doSubmitDeviceManagerJob(BValue arg, Context cx) { return null; }

  public BacnetClient client() { return client; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetwork.class);

  private final BacnetClient client = new BacnetClient();
}
