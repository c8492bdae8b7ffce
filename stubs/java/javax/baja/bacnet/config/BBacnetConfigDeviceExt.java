// Stand-in for the host BACnet driver's config extension of a device: the device's objects, its
// Device object first; the config manager is its view.
package javax.baja.bacnet.config;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetConfigDeviceExt
  extends BDeviceExt
{
  public static final Property deviceObject = newProperty(0, new BBacnetDeviceObject(), null);

  public Type getDeviceType() { return BBacnetDevice.TYPE; }

  public AgentList getAgents(Context cx)
  {
    AgentList agents = new AgentList();
    agents.add("bacnet:BacnetConfigManager");
    return agents;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetConfigDeviceExt.class);
}
