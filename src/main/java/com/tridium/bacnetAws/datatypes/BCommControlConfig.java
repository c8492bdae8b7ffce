/*
 * Carries what BDeviceCommControlJob passes to deviceCommunicationControl: the device found by
 * resolving deviceOrd against the network, then duration, enableDisable and password, in that
 * argument order.
 */
package com.tridium.bacnetAws.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of the device-manager job that sends DeviceCommunicationControl to a device: enable (0), disable (1) or disable initiation (2), for the minutes (0: no limit).
 */
public class BCommControlConfig
  extends BStruct
{
  public static final Property deviceOrd = newProperty(0, BOrd.NULL, null);
  /**
   * Defaults to 0, which the type comment calls enable. The job passes the int as it stands and
   * logs it by number, not by name.
   */
  public static final Property enableDisable = newProperty(0, 0, null);
  /**
   * Counted in minutes; the default 0 is the no-limit case.
   */
  public static final Property duration = newProperty(0, 0, null);
  public static final Property password = newProperty(0, "", null);

  public BOrd getDeviceOrd() { return (BOrd)get(deviceOrd); }
  public void setDeviceOrd(BOrd v) { set(deviceOrd, v, null); }
  public int getEnableDisable() { return getInt(enableDisable); }
  public void setEnableDisable(int v) { setInt(enableDisable, v, null); }
  public int getDuration() { return getInt(duration); }
  public void setDuration(int v) { setInt(duration, v, null); }
  public String getPassword() { return getString(password); }
  public void setPassword(String v) { setString(password, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCommControlConfig.class);
}
