// Stand-in for the host's BACnet operator-workstation network: its local device, its device-manager
// view, and the hook that fits a device's extensions (in folders too) when a device joins or the network starts.
package com.tridium.bacnetOws;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetOwsNetwork
  extends BBacnetNetwork
{
  public static final Property localDevice = newProperty(0, new BLocalBacnetOwsDevice(), null);

  public Type getDeviceType() { return BBacnetDevice.TYPE; }
  public Type getDeviceFolderType() { return BBacnetOwsDeviceFolder.TYPE; }

  protected void setDeviceExt(BBacnetDevice device) {}

  public void started()
    throws Exception
  {
    super.started();
    fitDeviceExts(this);
  }

  public void added(Property p, Context cx) { fitDeviceExts(get(p)); }

  /**
   * Fit the extensions of a device, or of every device under the network or a device folder.
   */
  void fitDeviceExts(BValue v)
  {
    if (v instanceof BBacnetDevice) setDeviceExt((BBacnetDevice)v);
    else if (v == this || v instanceof BDeviceFolder)
    {
      BComponent[] kids = ((BComponent)v).getChildComponents();
      for (int i=0; i<kids.length; ++i) fitDeviceExts(kids[i]);
    }
  }

  public AgentList getAgents(Context cx)
  {
    AgentList agents = new AgentList();
    agents.add("bacnetOws:BacnetOwsDeviceManager");
    agents.add("bacnet:BacnetDeviceManager");
    return agents;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetOwsNetwork.class);
}
