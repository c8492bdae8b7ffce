package com.tridium.mcquay;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMcQuayDeviceFolder groups McQuay devices under a McQuay network.
 */
public class BMcQuayDeviceFolder extends BDeviceFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayDeviceFolder.class);
}
