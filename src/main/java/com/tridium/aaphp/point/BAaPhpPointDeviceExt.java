/*
 * Points extension for PHP units; getDeviceType reports BAaPhpDevice.TYPE as the type of device it
 * serves.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpDevice;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpPointDeviceExt holds the points of a PHP unit.
 */
public class BAaPhpPointDeviceExt extends BPointDeviceExt
{
  public Type getDeviceType() { return BAaPhpDevice.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpPointDeviceExt.class);
}
