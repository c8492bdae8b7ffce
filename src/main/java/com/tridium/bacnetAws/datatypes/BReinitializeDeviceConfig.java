/*
 * Holds what BReinitializeDeviceJob reads: deviceOrd, resolved against the network to find the
 * device; command, whose ordinal becomes the ReinitializeDevice state; and password, sent with the
 * request.
 */
package com.tridium.bacnetAws.datatypes;

import com.tridium.bacnetAws.enums.BReinitializeCommand;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of the device-manager job that sends ReinitializeDevice (cold or warm start) to a device.
 */
public class BReinitializeDeviceConfig
  extends BStruct
{
  public static final Property deviceOrd = newProperty(0, BOrd.NULL, null);
  /**
   * Only the ordinal reaches the device, so the order of the values must follow
   * BACnetReinitializedStateOfDevice. The job also uses the command's string form in its log line.
   */
  public static final Property command = newProperty(0, BReinitializeCommand.DEFAULT, null);
  public static final Property password = newProperty(0, "", null);

  public BOrd getDeviceOrd() { return (BOrd)get(deviceOrd); }
  public void setDeviceOrd(BOrd v) { set(deviceOrd, v, null); }
  public BReinitializeCommand getCommand() { return (BReinitializeCommand)get(command); }
  public void setCommand(BReinitializeCommand v) { set(command, v, null); }
  public String getPassword() { return getString(password); }
  public void setPassword(String v) { setString(password, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReinitializeDeviceConfig.class);
}
