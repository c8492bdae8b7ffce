package com.tridium.tls.point;

import com.tridium.tls.devices.BTls250FuelTankDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Implementation of the BTls PointDeviceExt.
 */
public class BTls250PointDeviceExt
  extends BTlsPointDeviceExt
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.tridium.tls.point.BTls250PointDeviceExt(1478448263)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTls250PointDeviceExt.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getProxyExtType()
  {
    // Points created under this device ext get BTls250ProxyExt. That type names this class in
    // getDeviceExtType, so the two must be changed together.
    return BTls250ProxyExt.TYPE;
  }

  /**
   * Return the default point folder type for this extension.
   */
  @Override
  public Type getPointFolderType()
  {
    // Kept only as an explicit override. It returns whatever the superclass gives.
    return super.getPointFolderType();
  }

  @Override
  public boolean isParentLegal(BComponent comp)
  {
    // This ext may only sit under a BTls250FuelTankDevice. Any other parent is rejected.
    return comp instanceof BTls250FuelTankDevice;
  }

  public Type getDeviceType()
  {
    // Must name the same device type that isParentLegal accepts.
    return BTls250FuelTankDevice.TYPE;
  }
}
