/*
 * Point device extension for fuel tank devices. It hides the generic point manager and summary
 * agents, accepts only a BTls250FuelTankDevice as its parent, and creates points with demuxed
 * proxy extensions inside IR demuxed point folders.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls250FuelTankDevice;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls250FuelTankPointDeviceExt
   extends BTls250PointDeviceExt
{
   /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.tridium.tls.point.BTls250FuelTankPointDeviceExt(1301300203)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls250FuelTankPointDeviceExt.class);


  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   public BTls250FuelTankPointDeviceExt()
   {
   }
   
   public AgentList getAgents(Context cx)
   {
      // remove the point manager and point summary agents
      AgentList agentList = super.getAgents(cx);
      // Agents are matched by these type name strings, so each string must equal the registered
      // agent name for the entry to be dropped.
      agentList.remove("driver:PointManager");
      agentList.remove("driver:PointSummary");

      return agentList;
   }
   
   
   @Override
   public Type getProxyExtType() {
      // Each new point gets a BTls250DemuxedProxyExt, whose updateValueFrom takes one field of a
      // split message, chosen by the dataType ordinal.
      return BTls250DemuxedProxyExt.TYPE;
   }

   @Override
   public Type getPointFolderType() {
      return BTls250IrDemuxedPointsFolder.TYPE;
   }

  /**
   * Because this method is final, subclasses such as the IR demuxed extension keep the same parent
   * rule.
   */
  @Override
   public final boolean isParentLegal(BComponent c)
   {
      return c instanceof BTls250FuelTankDevice;
   }
   
  @Override
   public Type getDeviceType() {
      return BTls250FuelTankDevice.TYPE;
   }

}
