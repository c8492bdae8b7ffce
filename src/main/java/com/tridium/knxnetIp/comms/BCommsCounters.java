package com.tridium.knxnetIp.comms;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the comms counter structs.
 */
public abstract class BCommsCounters
  extends BStruct
{
  public static final Type TYPE = Sys.loadType(BCommsCounters.class);
}
