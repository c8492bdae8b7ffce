/*
 * Narrows the PHP points extension to star units by reporting BAaPhpStarDevice.TYPE as its device
 * type; everything else is inherited.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpStarDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpStarPointDeviceExt holds the points of a star unit.
 */
public class BAaPhpStarPointDeviceExt extends BAaPhpPointDeviceExt
{
  public Type getDeviceType() { return BAaPhpStarDevice.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpStarPointDeviceExt.class);
}
