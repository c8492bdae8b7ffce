/*
 * Holds the proxy points of a McQuay device; it adds only its own type and reports BMcQuayDevice
 * as its device type.
 */
package com.tridium.mcquay.point;

import com.tridium.mcquay.BMcQuayDevice;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMcQuayPointDeviceExt holds the points of a McQuay device.
 */
public class BMcQuayPointDeviceExt extends BPointDeviceExt
{
  public Type getDeviceType() { return BMcQuayDevice.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayPointDeviceExt.class);
}
