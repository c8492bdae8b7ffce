/*
 * The point device extension of KNX devices; it accepts only BKnxDevice as its device type.
 */
package com.tridium.knxnetIp.driver;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a KNX device.
 */
public class BKnxPointDeviceExt
  extends BPointDeviceExt
{
  public Type getDeviceType() { return BKnxDevice.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxPointDeviceExt.class);
}
