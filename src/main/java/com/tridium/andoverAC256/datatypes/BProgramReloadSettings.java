/*
 * Holds program reload settings as a component that may only sit under a BAndoverDevice: a
 * reload-required flag plus the numbers of L-Bus IOUs and ACNET LCUs expected at startup. The flag
 * uses flag value 67, while the two counts use 0 and carry range facets.
 */
package com.tridium.andoverAC256.datatypes;

import com.tridium.andoverAC256.BAndoverDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgramReloadSettings
    extends BComponent
{
  public boolean getReloadRequired() { return getBoolean(reloadRequired); }
  public void setReloadRequired(boolean v) { setBoolean(reloadRequired, v, null); }
  public static final Property reloadRequired = newProperty(67, false, null);

  public int getLBusIousAtStartup() { return getInt(lBusIousAtStartup); }
  public void setLBusIousAtStartup(int v) { setInt(lBusIousAtStartup, v, null); }
  /**
   * Facets bound this count to 1 through 16 and the ACNET count to 0 through 127; both default to
   * 2.
   */
  public static final Property lBusIousAtStartup = newProperty(0, 2, BFacets.makeInt(1,16));

  public int getAcnetLCUsAtStartup() { return getInt(acnetLCUsAtStartup); }
  public void setAcnetLCUsAtStartup(int v) { setInt(acnetLCUsAtStartup, v, null); }
  public static final Property acnetLCUsAtStartup = newProperty(0, 2, BFacets.makeInt(0,127));

  @Override
  public Type getType() { return TYPE; }
  @Override
  public boolean isParentLegal(BComponent bc) { return bc instanceof BAndoverDevice; }
  public static final Type TYPE = Sys.loadType(BProgramReloadSettings.class);

  @Override
  public BIcon getIcon()
  {
    return icon;
  }

  private static final BIcon icon = BIcon.std("deviceData.png");
}
