/*
 * Pings one tank on a TLS-350 console by sending a status report for the configured tank number
 * synchronously over the parent BTlsConsole network; only a Tls350StatusReportResponse reply
 * counts as success. pingForeignHardware sends nothing and returns true when monitor pinging is
 * off or pollSinceLastPingFlag is set, clearing the flag in both cases. It returns false when
 * tankNumber is 0. doPing maps the result to pingOk or pingFail.
 */
package com.tridium.tls.devices;

import com.tridium.basicdriver.message.Message;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.messages.Tls350StatusReport;
import com.tridium.tls.messages.Tls350StatusReportResponse;
import com.tridium.tls.point.BTls350FuelTankPointDeviceExt;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls350FuelTankDevice
 *
 *
 */
public class BTls350FuelTankDevice
  extends BTlsDevice
{
  /*
  /*+ ------------------------------------------------------------ +*/
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/
  /*+ ------------------------------------------------------------ +*/

  public static final Property tankNumber = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

  /**
   * tankNumber defaults to 0 and has a precision facet of 0 for whole-number display; 0 means no
   * tank has been chosen.
   */
  public int getTankNumber() { return getInt(tankNumber); }

  public void setTankNumber(int v) { setInt(tankNumber, v, null); }

  ////////////////////////////////////////////////////////////////
  // BTlsPointDeviceExt
  ////////////////////////////////////////////////////////////////

  public static final Property points = newProperty(0, new BTls350FuelTankPointDeviceExt(), null);

  /**
   * The cast holds for the default value, since the points property is created with a
   * BTls350FuelTankPointDeviceExt.
   */
  public BTls350FuelTankPointDeviceExt getPoints() { return (BTls350FuelTankPointDeviceExt)get(points); }

  public void setPoints(BTls350FuelTankPointDeviceExt v) { set(points, v, null); }

/*+ ------------------------------------------------------------ +*/
  /*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/
  /*+ ------------------------------------------------------------ +*/

  /*-
  class BTls350FuelTankDevice
  {
    properties
    {
      tankNumber    :  int
      points      : BTls350FuelTankPointDeviceExt
    }
  }
  -*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls350FuelTankDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

////////////////////////////////////////////////////////////////
  // BTlsDevice Overrides
  ////////////////////////////////////////////////////////////////
  
  /**
   * Use the Tls350 Status/Alarm report message to ping devices.
   * @override
   * @see BTlsDevice#doPing
   * @return void 
   */
  public void doPing()
  {
    if (pingForeignHardware())
      pingOk();
    else
      pingFail(getLexicon().getText("pingFail"));
  }

  /**
   * Use the Tls350 Status/Alarm report message to ping devices.
   * @see BTlsDevice#pingForeignHardware
   */
  public boolean pingForeignHardware()
  {
    BTlsConsole network = network();
    
    // Tracing needs trace on in the network log and "ping" in this device's user data.
    boolean debug = network.getLog().isTraceOn() && (getUserData().indexOf("ping") != -1);
    String loc = network.getName() + '|' + getName();
    if (debug)
      network.getLog().trace("BTlsDevice entered ping method for " + loc);

    // Disabled pinging counts as success. The poll flag is cleared so a stale flag cannot skip the
    // first ping after pinging is enabled again.
    if (!getMonitor().getPingEnabled())
    {
      pollSinceLastPingFlag = false;
      if (debug)
        network.getLog().trace("BTlsDevice ping disabled.. ping skipped for " + loc);
        
      return true;
    }
    // With a poll recorded since the last ping, this round is skipped as success and the flag is
    // reset, so the next round sends unless the flag is set again.
    if (pollSinceLastPingFlag)
    {
      pollSinceLastPingFlag = false;
      if (debug)
        network.getLog().trace("BTlsDevice ping skipped for " + loc);
      
      return true;
    } 
      
    int tank = getTankNumber();
    
    // The tank check comes after the two skips. A device left at the default 0 therefore still
    // passes while pinging is disabled or the poll flag is set, but fails every other ping. This
    // trace line is written whenever trace logging is on, without the user-data filter.
    if (tank == 0)
    {
      //skip ping if tank not initialized
      network.getLog().trace("BTlsDevice ping skipped for " + loc+"... tankNumber not initiaized");
      return false;
    }
    
    Message msg = new Tls350StatusReport(tank);
    
    //wait until message able to be sent
    msg = (Message)network.sendSync(msg);
    // A null reply or any other message type counts as failure.
    if (msg == null || !(msg instanceof Tls350StatusReportResponse))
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
