// Stand-in for the host's BACnet operator-workstation device folder: its network, its views, and a device
// that joins it gets its extensions from the network.
package com.tridium.bacnetOws;

import javax.baja.agent.AgentList;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetOwsDeviceFolder
  extends BDeviceFolder
{
  public BDeviceNetwork getNetwork()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDeviceNetwork)) c = c.getParent();
    return (BDeviceNetwork)c;
  }

  public void added(Property p, Context cx)
  {
    if (getNetwork() instanceof BBacnetOwsNetwork) ((BBacnetOwsNetwork)getNetwork()).fitDeviceExts(get(p));
  }

  public AgentList getAgents(Context cx)
  {
    AgentList agents = new AgentList();
    agents.add("bacnetOws:BacnetOwsDeviceManager");
    agents.add("bacnet:BacnetDeviceManager");
    return agents;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetOwsDeviceFolder.class);
}
