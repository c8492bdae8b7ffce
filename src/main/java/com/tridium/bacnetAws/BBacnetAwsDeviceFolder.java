/*
 * Keeps a device folder under the AWS network or another such folder, exposes the enclosing
 * network as the AWS network type, and removes the generic and OWS device managers from the
 * inherited agent list so that neither is offered for this folder.
 */
package com.tridium.bacnetAws;

import com.tridium.bacnetOws.BBacnetOwsDeviceFolder;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *BBacnetAwsDeviceFolder holds remote devices on a given device network.
 *
 * 
 */
public class BBacnetAwsDeviceFolder
	extends BBacnetOwsDeviceFolder
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BBacnetAwsDeviceFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public boolean isParentLegal(BComponent parent)
	{
		return (parent instanceof BBacnetAwsNetwork || parent instanceof BBacnetAwsDeviceFolder);
	}
	
	public final BBacnetAwsNetwork awsNetwork()
	{
		// The cast throws ClassCastException if the enclosing network is another type;
		// isParentLegal limits placement to AWS networks and nested AWS folders.
		return ((BBacnetAwsNetwork)getNetwork());
	}

	public String toString(Context cx)
	{
		return "BBacnetAwsDeviceFolder:" + getName();
	}

	public AgentList getAgents(Context cx)
	{
		AgentList agents = super.getAgents(cx);
		// Agents are removed by type-spec string.
		agents.remove("bacnet:BacnetDeviceManager");
		agents.remove("bacnetOws:BacnetOwsDeviceManager");
		return agents;
	}
}
