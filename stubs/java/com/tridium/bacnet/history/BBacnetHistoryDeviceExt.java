// Stand-in for the host BACnet driver's history extension of a device: it holds the log imports and
// its action submits the discovery of the device's logs, whose host job is left out here.
package com.tridium.bacnet.history;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetHistoryDeviceExt
  extends BDeviceExt
{
  public static final Action submitTrendLogDiscoveryJob = newAction(0, null);

  public BOrd submitTrendLogDiscoveryJob() { return (BOrd)invoke(submitTrendLogDiscoveryJob, null, null); }

  public BOrd doSubmitTrendLogDiscoveryJob(Context cx) { return null; }

  public BBacnetDevice device() { return (BBacnetDevice)getDevice(); }

  public Type getDeviceType() { return BBacnetDevice.TYPE; }

  public AgentList getAgents(Context cx)
  {
    AgentList agents = new AgentList();
    agents.add("bacnet:BacnetHistoryImportManager");
    return agents;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetHistoryDeviceExt.class);
}
