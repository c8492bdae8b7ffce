/*
 * Ties points under a TLS-350 fuel tank device to demuxed proxy extensions and a dedicated points
 * folder, changing only which types the inherited fuel tank extension reports.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350FuelTankDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Implementation of the BTls PointDeviceExt.
 *
 */
public class BTls350BadDemuxedPointDeviceExt
  extends BTls350FuelTankPointDeviceExt
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@ $com.tridium.tls.point.BTls350BadDemuxedPointDeviceExt(2979906276)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTls350BadDemuxedPointDeviceExt.class);
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getProxyExtType()
  {
    // Proxies made under this extension use the demuxed type instead of the parent's proxy type.
    return BTls350DemuxedProxyExt.TYPE;
  }

  @Override
  public Type getPointFolderType()
  {
    // Point folders made here use the demuxed folder type.
    return BTls350BadDemuxedPointsFolder.TYPE;
  }

  @Override
  public Type getDeviceType()
  {
    return BTls350FuelTankDevice.TYPE;
  }
}
