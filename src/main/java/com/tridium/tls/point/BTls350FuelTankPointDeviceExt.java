package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350FuelTankDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350FuelTankPointDeviceExt is the point device extension
 * used with BTls350FuelTankDevice.
 *
 */
public class BTls350FuelTankPointDeviceExt
        extends BTls350PointDeviceExt
{                    

    /*-
  class BTls350FuelTankPointDeviceExt
  {
  }
  */ 
 
  

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

   
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FuelTankPointDeviceExt.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public Type getProxyExtType(){return BTls350StringProxyExt.TYPE;}
    public Type getPointFolderType(){return super.getPointFolderType();}
    /**
     * Only a BTls350FuelTankDevice may be the parent, and the method is final, so subclasses
     * cannot allow other parents.
     */
    public final boolean isParentLegal(BComponent c) { return c instanceof BTls350FuelTankDevice;}
    /**
     * BTls350FuelMgmtProxyExt names this class as its device extension type.
     */
    public Type getDeviceType() {return BTls350FuelTankDevice.TYPE;}
}
