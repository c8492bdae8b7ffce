/*
 * Gives TLS devices their point tree: it names the device type it belongs to, the proxy extension
 * type its points use and the folder type used to group them. It also trims the standard agent
 * list that the framework offers for it. Being abstract, only concrete subclasses of it are placed
 * on a device.
 */
package com.tridium.tls.point;

import com.tridium.tls.BTlsDevice;

import javax.baja.agent.AgentList;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTlsPointDeviceExt
    extends BPointDeviceExt
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsPointDeviceExt.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// BDeviceExt
////////////////////////////////////////////////////////////////

  @Override
  public Type getDeviceType()
  {
    return BTlsDevice.TYPE;
  }

////////////////////////////////////////////////////////////////
// BPointDeviceExt
////////////////////////////////////////////////////////////////

  public Type getProxyExtType()
  {
    // Names the base TLS proxy extension type, so points under this tree must carry a TLS proxy.
    return BTlsProxyExt.TYPE;
  }

  public Type getPointFolderType()
  {
    return BTlsPointFolder.TYPE;
  }

////////////////////////////////////////////////////////////////
// AgentManager
////////////////////////////////////////////////////////////////

  @Override
  public AgentList getAgents(Context cx)
  {
    // Starts from the inherited agent list and removes the point manager and point summary views
    // by type spec before returning it.
    AgentList list = super.getAgents(cx);
    list.remove("driver:PointManager");
    list.remove("driver:PointSummary");
    return list;
  }
}
