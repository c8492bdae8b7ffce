package com.tridium.tls.point;

import com.tridium.tls.devices.BTls350ConsoleDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

  /**
   * Point device ext for a BTls350ConsoleDevice, whose points use string proxy exts.
   */
  public class BTls350ConsoleDevicePointDeviceExt
            extends BTls350PointDeviceExt
  {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Type

    /**
    * @return the <code>Type</code> for this component.
    */
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTls350ConsoleDevicePointDeviceExt.class);

    //endregion Type

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    public Type getProxyExtType(){
        return BTls350StringProxyExt.TYPE;
    }
    public Type getPointFolderType(){
        return super.getPointFolderType();
    }

    /**
     * This ext may only sit under a BTls350ConsoleDevice; any other parent is refused.
     */
    public final boolean isParentLegal(BComponent c)
    {
        if (c instanceof BTls350ConsoleDevice) return true;
        return false;
    }
    public Type getDeviceType(){
        return BTls350ConsoleDevice.TYPE;
    }
  }
