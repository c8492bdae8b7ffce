/*
 * BTls250DemuxedProxyExt.getDeviceExtType returns this type when msgType is Tls250InvRptMsgType.
 * The class inherits the fuel tank parent check and the reduced agent list.
 */
package com.tridium.tls.point;

import com.tridium.tls.devices.BTls250FuelTankDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTls250IrDemuxedPointDeviceExt
   extends BTls250FuelTankPointDeviceExt
{
   /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.tridium.tls.point.BTls250IrDemuxedPointDeviceExt(3790384767)1.0$ @*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls250IrDemuxedPointDeviceExt.class);


  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   public BTls250IrDemuxedPointDeviceExt()
   {
   }


   /**
    * These three overrides return the same types as the fuel tank superclass, so point creation
    * and the device type are unchanged here.
    */
   public Type getProxyExtType() {
      return BTls250DemuxedProxyExt.TYPE;
   }

   public Type getPointFolderType() {
      return BTls250IrDemuxedPointsFolder.TYPE;
   }

   public Type getDeviceType() {
      return BTls250FuelTankDevice.TYPE;
   }

}
