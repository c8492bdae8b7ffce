package com.tridium.andoverAC256;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverDeviceFolder groups Andover devices under an Andover network.
 */
public class BAndoverDeviceFolder extends BDeviceFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverDeviceFolder.class);
}
