package javax.baja.bacnetAws.config;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.config.BBacnetConfigDeviceExt;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The config extension of a workstation's device: its view is the AWS config manager, which can
 * create and delete objects, in place of the plain BACnet one.
 */
public class BBacnetAwsConfigDeviceExt
  extends BBacnetConfigDeviceExt
{
  public AgentList getAgents(Context cx)
  {
    AgentList agents = super.getAgents(cx);
    agents.remove("bacnet:BacnetConfigManager");
    agents.add("bacnetAws:BacnetAwsConfigManager");
    return agents;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetAwsConfigDeviceExt.class);
}
