/*
 * Device extension for BTls350ConsoleDevice that pairs BTls350DemuxedProxyExt with
 * BTls350PahDemuxedPointsFolder, whose seven points are keyed to Tls350PriAlmHisMsgType;
 * everything else comes from BTls350ConsoleDevicePointDeviceExt.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350ConsoleDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *   BTls350PahDemuxedPointDeviceExt
 */

public class BTls350PahDemuxedPointDeviceExt
        extends BTls350ConsoleDevicePointDeviceExt

{
////////////////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////////////////
   public Type getType() { return TYPE; }

   /**
    * Registered Baja type; getType() returns it.
    */
   public static final Type TYPE = Sys.loadType(BTls350PahDemuxedPointDeviceExt.class);

   public Type getProxyExtType()  { return BTls350DemuxedProxyExt.TYPE; };

   public Type getPointFolderType() { return BTls350PahDemuxedPointsFolder.TYPE; }

   public Type getDeviceType() { return BTls350ConsoleDevice.TYPE; }
}
