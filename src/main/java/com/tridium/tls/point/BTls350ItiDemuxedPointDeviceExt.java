package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350FuelTankDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device extension that attaches to a TLS350 fuel tank device to serve up
 * demuxed control points.
 *
 */
//-------------------------------------------------------------------------
// BTls350ItiDemuxedPointDeviceExt 
//-------------------------------------------------------------------------

public class BTls350ItiDemuxedPointDeviceExt
  extends BTls350FuelTankPointDeviceExt 
{

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ItiDemuxedPointDeviceExt.class);

   /**
    * Points created under this extension get BTls350DemuxedProxyExt, the exact proxy type that
    * updateDemuxedProxyPoints looks for.
    */
   public Type getProxyExtType() { return BTls350DemuxedProxyExt.TYPE; }

   public Type getPointFolderType() { return BTls350ItiDemuxedPointsFolder.TYPE; }

    /**
     * This extension belongs on a BTls350FuelTankDevice.
     */
    public Type getDeviceType() { return BTls350FuelTankDevice.TYPE; }

} // BTls350ItiDemuxedPointDeviceExt
