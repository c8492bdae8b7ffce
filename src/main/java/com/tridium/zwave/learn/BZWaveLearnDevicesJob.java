package com.tridium.zwave.learn;

import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The job that learns a network's nodes. Here only the notice the multi-instance handler gives it
 * when the instance report it waits on arrives.
 */
public class BZWaveLearnDevicesJob
  extends BComponent
{
  public synchronized void notifyInstanceInfoUpdate()
  {
    notifyAll();
  }

  public static Log ldLog = Log.getLog("zwave.ld");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveLearnDevicesJob.class);
}
