package com.tridium.tls.devices;

import com.tridium.basicdriver.message.Message;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.messages.Tls250InventoryReport;
import com.tridium.tls.messages.Tls250InventoryReportResponse;
import com.tridium.tls.point.BTls250DemuxedProxyExt;
import com.tridium.tls.point.BTls250IrDemuxedPointDeviceExt;
import com.tridium.tls.point.BTls250PointDeviceExt;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls250FuelTankDevice defines the polling and other configuration parameters for a single TLS 250 Fuel Tank.
 *
 *
 */
public class BTls250FuelTankDevice
  extends BTlsDevice
{
  /*
  /*+ ------------------------------------------------------------ +*/
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/
  /*+ ------------------------------------------------------------ +*/

  public static final Property tankNumber = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

  /**
   * tankNumber defaults to 0. pingForeignHardware treats 0 as not configured and fails the ping
   * without sending anything, so this must be set before the device can ping OK.
   */
  public int getTankNumber() { return getInt(tankNumber); }

  public void setTankNumber(int v) { setInt(tankNumber, v, null); }

  ////////////////////////////////////////////////////////////////
  // BTlsPointDeviceExt
  ////////////////////////////////////////////////////////////////

  public static final Property points = newProperty(0, new BTls250PointDeviceExt(), null);

  public BTls250PointDeviceExt getPoints() { return (BTls250PointDeviceExt)get(points); }

  public void setPoints(BTls250PointDeviceExt v) { set(points, v, null); }

/*+ ------------------------------------------------------------ +*/
  /*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/
  /*+ ------------------------------------------------------------ +*/


  /*-
  class BTls250FuelTankDevice
  {
    properties
    {
      tankNumber  : int
      points      : BTls250PointDeviceExt
    }
  }
  -*/

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls250FuelTankDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ---------------- +*/

  ////////////////////////////////////////////////////////////////
  // BTlsDevice Overrides
  ////////////////////////////////////////////////////////////////
  
  /**
   * Use the Tls250 inventory report message to ping devices.
   * @override
   * @see BTlsDevice#doPing
   * @return void 
   */
  public void doPing()
  {
    // The boolean from pingForeignHardware is mapped onto the device status here. A false result
    // reports the lexicon text under the key "pingFail".
    if (pingForeignHardware())
      pingOk();
    else
      pingFail(getLexicon().getText("pingFail"));
  }

  /**
   * Use the Tls250 Inventory report message to ping devices.
   * @see BTlsDevice#pingForeignHardware
   */
  public boolean pingForeignHardware()
  {
    BTlsConsole network = network();
    
    // Per-device tracing needs both conditions: trace must be on for the network log, and the
    // device's user data must contain "ping". This keeps one device's pings from flooding the log.
    boolean debug = network.getLog().isTraceOn() && (getUserData().indexOf("ping") != -1);
    String loc = network.getName() + '|' + getName();
    if (debug)
      network.getLog().trace("BTlsDevice entered ping method for " + loc);

    // With ping disabled, the check reports success so the device is not marked down. The flag is
    // still cleared so a stale poll does not skip the first ping after re-enabling.
    if (!getMonitor().getPingEnabled())
    {
      pollSinceLastPingFlag = false;
      if (debug)
        network.getLog().trace("BTlsDevice ping disabled.. ping skipped for " + loc);
        
      return true;
    }
    // A poll since the last ping has already exercised the link, so this ping is skipped once.
    // Clearing the flag makes the next ping go out unless another poll happens first.
    if (pollSinceLastPingFlag)
    {
      pollSinceLastPingFlag = false;
      if (debug)
        network.getLog().trace("BTlsDevice ping skipped for " + loc);
      
      return true;
    } 
      
    int tank = getTankNumber();
    
    // This skip is logged at trace even when debug is false. It returns false, so an unset tank
    // drives the device to ping fail.
    if (tank == 0)
    {
      //skip ping if tank not initialized
      network.getLog().trace("BTlsDevice ping skipped for " + loc+"... tankNumber not initiaized");
      return false;
    }
    
    Message msg = new Tls250InventoryReport(tank);
    
    //wait until message able to be sent
    msg = (Message)network.sendSync(msg);
    // sendSync blocks for the reply. No reply (null) and a reply of any other message type both
    // count as a failed ping.
    if (msg == null || !(msg instanceof Tls250InventoryReportResponse))
    {
      if (debug)
        network.getLog().trace("BTlsDevice ping failed for " + loc);
      
      return false;
    }
    else
    {
      if (debug)
        network.getLog().trace("BTlsDevice ping successful for " + loc);
      
      updateDemuxedProxyPoints(((Tls250InventoryReportResponse)msg).getValues());
      return true;
    }
  }

  /**
   * Pushes the inventory reply's fields to the points of the first inventory report demuxed
   * point device ext.
   */
  private final void updateDemuxedProxyPoints(String[] values)
  {
    BDeviceExt[] exts = getDeviceExts();
    for (int i = 0; i < exts.length; i++)
    {
      if (!(exts[i] instanceof BTls250IrDemuxedPointDeviceExt)) continue;
      BControlPoint[] points = ((BTls250IrDemuxedPointDeviceExt)exts[i]).getPoints();
      for (int j = 0; j < points.length; j++)
        if (points[j].getProxyExt() instanceof BTls250DemuxedProxyExt)
          ((BTls250DemuxedProxyExt)points[j].getProxyExt()).updateValueFrom(values);
      return;
    }
  }


}
