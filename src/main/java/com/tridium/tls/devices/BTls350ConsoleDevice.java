/*
 * Pings a TLS-350 console by sending a priority alarm history report synchronously over the parent
 * BTlsConsole network, and succeeds only when the matching response type comes back. doPing turns
 * the boolean from pingForeignHardware into pingOk or pingFail. pingForeignHardware sends nothing
 * and returns true when monitor pinging is disabled or pollSinceLastPingFlag is set, and it clears
 * that flag in both cases.
 */
package com.tridium.tls.devices;

import com.tridium.basicdriver.message.Message;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.messages.TlsConsolePriorityAlarmHistoryReport;
import com.tridium.tls.messages.TlsConsolePriorityAlarmHistoryReportResponse;
import com.tridium.tls.point.BTls350ConsoleDevicePointDeviceExt;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350ConsoleDevice
 *
 *
 */
public class BTls350ConsoleDevice
  extends BTlsDevice
{
  /*
  /*+ ------------------------------------------------------------ +*/
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/
  /*+ ------------------------------------------------------------ +*/

  ////////////////////////////////////////////////////////////////
  // BTlsPointDeviceExt
  ////////////////////////////////////////////////////////////////

  public static final Property points = newProperty(0, new BTls350ConsoleDevicePointDeviceExt(), null);

  /**
   * The cast holds for the default value, since the points property is created with a
   * BTls350ConsoleDevicePointDeviceExt.
   */
  public BTls350ConsoleDevicePointDeviceExt getPoints() { return (BTls350ConsoleDevicePointDeviceExt)get(points); }

  public void setPoints(BTls350ConsoleDevicePointDeviceExt v) { set(points, v, null); }

/*+ ------------------------------------------------------------ +*/
  /*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/
  /*+ ------------------------------------------------------------ +*/

  /*-
  class: BTls350ConsoleDevice
  {
    properties:
      points : BTls350ConsoleDevicePointDeviceExt
  }
  -*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350ConsoleDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

////////////////////////////////////////////////////////////////
  // BTlsDevice Overrides
  ////////////////////////////////////////////////////////////////
  
  /**
   * Use the Tls350 ConsolePriorityAlarmReport message to ping devices. 
   * @override
   * @see BTlsDevice#doPing
   * @return void
   */
  public void doPing()
  {
    // A false return, including a missing or wrong reply, marks the device failed with the
    // lexicon's pingFail text.
    if (pingForeignHardware())
      pingOk();
    else
      pingFail(getLexicon().getText("pingFail"));
  }

  /**
   * Use the console priority alarm history report message to ping devices.
   * @see BTlsDevice#pingForeignHardware
   */
  public boolean pingForeignHardware()
  {
    BTlsConsole network = network();
    
    // Trace output needs both trace logging on the network log and the word "ping" somewhere in
    // this device's user data, so tracing can be turned on for one device.
    boolean debug = network.getLog().isTraceOn() && (getUserData().indexOf("ping") != -1);
    String loc = network.getName() + '|' + getName();
    if (debug)
      network.getLog().trace("BTlsDevice entered ping method for " + loc);

    // Disabled pinging counts as success so the device is not marked down. The flag is cleared so
    // it cannot skip the first ping after pinging is enabled again.
    if (!getMonitor().getPingEnabled())
    {
      pollSinceLastPingFlag = false;
      if (debug)
        network.getLog().trace("BTlsDevice ping disabled.. ping skipped for " + loc);
        
      return true;
    }
    // When the flag is set, this round is skipped and counted as success. The flag is reset, so
    // the next round sends unless the flag is set again.
    if (pollSinceLastPingFlag)
    {
      pollSinceLastPingFlag = false;
      if (debug)
        network.getLog().trace("BTlsDevice ping skipped for " + loc);
      
      return true;
    } 
      
    // This report takes no tank argument, so the ping checks the console itself rather than one
    // tank.
    Message msg = new TlsConsolePriorityAlarmHistoryReport();
    
    //wait until message able to be sent
    msg = (Message)network.sendSync(msg);
    // A null reply or any other message type counts as failure.
    if (msg == null || !(msg instanceof TlsConsolePriorityAlarmHistoryReportResponse))
    {
      if (debug)
        network.getLog().trace("BTlsDevice ping failed for " + loc);
      
      return false;
    }
    else
    {
      if (debug)
        network.getLog().trace("BTlsDevice ping successful for " + loc);
      
      return true;
    }
  }  
}
