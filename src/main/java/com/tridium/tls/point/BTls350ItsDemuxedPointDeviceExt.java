/*
 * Device extension for BTls350FuelTankDevice that pairs BTls350DemuxedProxyExt with
 * BTls350ItsDemuxedPointsFolder, whose points are keyed to Tls350InTankStaMsgType.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350FuelTankDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * BTls350ItsDemuxedPointDeviceExt
 */
public class BTls350ItsDemuxedPointDeviceExt
        extends BTls350FuelTankPointDeviceExt
{
////////////////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }

  /**
   * Registered Baja type of this extension; getType() returns it.
   */
  public static final Type TYPE = Sys.loadType(BTls350ItsDemuxedPointDeviceExt.class);

   public Type getProxyExtType()  { return BTls350DemuxedProxyExt.TYPE; };

   public Type getPointFolderType() { return BTls350ItsDemuxedPointsFolder.TYPE; }

   public Type getDeviceType() { return BTls350FuelTankDevice.TYPE; }
}
