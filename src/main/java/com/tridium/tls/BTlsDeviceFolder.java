/*
 * Device folder type returned by BTlsConsole for grouping devices, and accepted by BTlsDevice as a
 * legal parent.
 */
package com.tridium.tls;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A folder is a collection of devices.
 */
public class BTlsDeviceFolder
  extends BDeviceFolder
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BTlsDeviceFolder.class);

  public Type getType() { return TYPE; }

}
