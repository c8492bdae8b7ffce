// Stand-in for the host's BACnet operator-workstation device folder: its network and its views.
package com.tridium.bacnetOws;

import javax.baja.agent.AgentList;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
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
