package com.tridium.mbus;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The M-Bus network of a station: its meters are BMbusDevices.
 */
public class BMbusNetwork
  extends BAbstractMbusNetwork
{
  public Type getDeviceType() { return BMbusDevice.TYPE; }
  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusNetwork.class);
}
