package com.tridium.mbus.utils;

import javax.baja.log.Log;

/**
 * The log of the telegrams the driver sends and receives.
 */
public class MbusLogInputOutput
{
  public static final Log log = Log.getLog("mbus.io");
}
