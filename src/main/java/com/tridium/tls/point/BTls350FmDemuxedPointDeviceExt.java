/*
 * Binds the fuel-management points folder to the fuel tank device. Its overrides return the
 * demuxed proxy extension type, the folder type and the device type. The folder's started()
 * attaches a demuxed proxy extension to each of its twelve points.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350FuelTankDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls350FmDemuxedPointDeviceExt extends BTls350FuelTankPointDeviceExt  {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FmDemuxedPointDeviceExt.class);

  @Override
  public Type getProxyExtType() { return BTls350DemuxedProxyExt.TYPE; }

  public Type getPointFolderType() {
    return BTls350FmDemuxedPointsFolder.TYPE;
  }

  @Override
  public Type getDeviceType() {
    return BTls350FuelTankDevice.TYPE;
  }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
