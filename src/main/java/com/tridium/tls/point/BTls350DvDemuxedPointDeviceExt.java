/*
 * Binds the delivery-variance points folder to the fuel tank device. Its overrides return the
 * demuxed proxy extension type, the folder type and the device type. The folder's started()
 * attaches a demuxed proxy extension to each point.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350FuelTankDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls350DvDemuxedPointDeviceExt extends BTls350FuelTankPointDeviceExt  {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350DvDemuxedPointDeviceExt.class);

  /**
   * The folder's started() builds this same proxy extension class for every child point.
   */
  @Override
  public Type getProxyExtType() { return BTls350DemuxedProxyExt.TYPE; }

  @Override
  public Type getPointFolderType() {
    return BTls350DvDemuxedPointsFolder.TYPE;
  }

  @Override
  public Type getDeviceType() {
    return BTls350FuelTankDevice.TYPE;
  }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
