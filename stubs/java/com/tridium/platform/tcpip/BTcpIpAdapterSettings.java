// Stand-in for the host's settings of one network adapter: its id and description.
package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTcpIpAdapterSettings
  extends BComponent
{
  public static final Property adapterId = newProperty(0, "", null);
  public static final Property description = newProperty(0, "", null);

  public String getAdapterId() { return getString(adapterId); }
  public void setAdapterId(String v) { setString(adapterId, v, null); }
  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpAdapterSettings.class);
}
