package com.tridium.tls.consoles;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.BTlsDeviceFolder;
import com.tridium.tls.comm.TlsTcpIpComm;
import com.tridium.tls.comm.TlsTcpIpCommReceiver;
import com.tridium.tls.comm.TlsTcpIpCommTransmitter;
import com.tridium.tls.devices.BTls250FuelTankDevice;
import com.tridium.tls.devices.BTls350ConsoleDevice;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.enums.BTlsCommTypeEnum;
import com.tridium.tls.enums.BTlsSocketStateEnum;
import com.tridium.tls.messages.TlsMessageConst;

import java.net.InetAddress;

import javax.baja.driver.BDevice;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTlsTcpIpConsole
 *
 */
public class BTlsTcpIpConsole
  extends BTlsConsole
  implements TlsMessageConst
{
  /*-
  class BTlsTcpIpConsole
  {
    properties
    {
      commType : BTlsCommTypeEnum
                default { [ BTlsCommTypeEnum.tcpip ] }
                
      maxFailsUntilDeviceDown : int
          default { [ 2 ] }
          facets { [ "min", 0 ], [ "max", 2147483647 ] }
          
      ipAddress : String
          default { [ "###.###.###.###" ] }
          
      port : int
          default { [ 10001 ] }
          facets { [ "min", 0 ], [ "max", 99999 ] }
          
      shareTcpipConnection : boolean
            default { [ false ] }
      
      statusTcpipConnection : BTlsSocketStateEnum
            default { [ BTlsSocketStateEnum.Closed ] }
          flags { readonly }
    }
  }    
  -*/

/*-begin-schema1-code-BTlsTcpIpConsole-*/
/*x-code-schema1-begin-BTlsTcpIpConsole-x*/
//----------------------------------------------------------------------------
// Property "commType"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>commType</code> property.
   *
   * @see #getCommType
   * @see #setCommType
   */
  public static final Property commType = newProperty(0,
    BTlsCommTypeEnum.tcpip,
    null);

  /**
   * Get the <code>commType</code> property.
   *
   * @see #commType
   */
  public BTlsCommTypeEnum getCommType()
  {
    return (BTlsCommTypeEnum)get(commType);
  }

  /**
   * Set the <code>commType</code> property.
   *
   * @see #commType
   */
  public void setCommType(BTlsCommTypeEnum v)
  {
    set(commType, v, null);
  }

//----------------------------------------------------------------------------
// Property "maxFailsUntilDeviceDown"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>maxFailsUntilDeviceDown</code> property.
   *
   * @see #getMaxFailsUntilDeviceDown
   * @see #setMaxFailsUntilDeviceDown
   */
  public static final Property maxFailsUntilDeviceDown = newProperty(0,
    2,
    BFacets.makeInt(null, 0, 2147483647));

  /**
   * Get the <code>maxFailsUntilDeviceDown</code> property.
   *
   * @see #maxFailsUntilDeviceDown
   */
  public int getMaxFailsUntilDeviceDown()
  {
    return getInt(maxFailsUntilDeviceDown);
  }

  /**
   * Set the <code>maxFailsUntilDeviceDown</code> property.
   *
   * @see #maxFailsUntilDeviceDown
   */
  public void setMaxFailsUntilDeviceDown(int v)
  {
    setInt(maxFailsUntilDeviceDown, v, null);
  }

//----------------------------------------------------------------------------
// Property "ipAddress"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>ipAddress</code> property.
   *
   * @see #getIpAddress
   * @see #setIpAddress
   */
  public static final Property ipAddress = newProperty(16,
    "###.###.###.###",
    null);

  /**
   * Get the <code>ipAddress</code> property.
   *
   * @see #ipAddress
   */
  public String getIpAddress()
  {
    return getString(ipAddress);
  }

  /**
   * Set the <code>ipAddress</code> property.
   *
   * @see #ipAddress
   */
  public void setIpAddress(String v)
  {
    setString(ipAddress, v, null);
  }

//----------------------------------------------------------------------------
// Property "port"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>port</code> property.
   *
   * @see #getPort
   * @see #setPort
   */
  public static final Property port = newProperty(16,
    10001,
    BFacets.makeInt(null, 0, 99999));

  /**
   * Get the <code>port</code> property.
   *
   * @see #port
   */
  public int getPort()
  {
    return getInt(port);
  }

  /**
   * Set the <code>port</code> property.
   *
   * @see #port
   */
  public void setPort(int v)
  {
    setInt(port, v, null);
  }

//----------------------------------------------------------------------------
// Property "shareTcpipConnection"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>shareTcpipConnection</code> property.
   *
   * @see #getShareTcpipConnection
   * @see #setShareTcpipConnection
   */
  public static final Property shareTcpipConnection = newProperty(0,
    false,
    null);

  /**
   * Get the <code>shareTcpipConnection</code> property.
   *
   * @see #shareTcpipConnection
   */
  public boolean getShareTcpipConnection()
  {
    return getBoolean(shareTcpipConnection);
  }

  /**
   * Set the <code>shareTcpipConnection</code> property.
   *
   * @see #shareTcpipConnection
   */
  public void setShareTcpipConnection(boolean v)
  {
    setBoolean(shareTcpipConnection, v, null);
  }

//----------------------------------------------------------------------------
// Property "statusTcpipConnection"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>statusTcpipConnection</code> property.
   *
   * @see #getStatusTcpipConnection
   * @see #setStatusTcpipConnection
   */
  public static final Property statusTcpipConnection = newProperty(1,
    BTlsSocketStateEnum.Closed,
    null);

  /**
   * Get the <code>statusTcpipConnection</code> property.
   *
   * @see #statusTcpipConnection
   */
  public BTlsSocketStateEnum getStatusTcpipConnection()
  {
    return (BTlsSocketStateEnum)get(statusTcpipConnection);
  }

  /**
   * Set the <code>statusTcpipConnection</code> property.
   *
   * @see #statusTcpipConnection
   */
  public void setStatusTcpipConnection(BTlsSocketStateEnum v)
  {
    set(statusTcpipConnection, v, null);
  }

//----------------------------------------------------------------------------
// Type
//----------------------------------------------------------------------------

  /**
   * @return the <code>Type</code> for this object
   */
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTlsTcpIpConsole.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/
/*x-code-schema1-end-BTlsTcpIpConsole-x*/

  public BTlsTcpIpConsole()
  {
    initState();

    setFlags(upload, 4);
    setFlags(download, 4);

    // TCP/IP consoles default to a 5 s response timeout; the serial consoles use 2 s.
    setResponseTimeout(BRelTime.make(5000));
  }

  public void serviceStarted()
    throws Exception
  {
    // Unlike the serial console, the subscription is made after the base class has started.
    super.serviceStarted();
    subscriber = new NameSubscriber(this);
    subscriber.subscribe((BComponent)getParent());
  }

  public void serviceStopped()
    throws Exception
  {
    // The subscriber is null once stopped, so getNameSubscriber() returns null outside a started
    // service.
    subscriber.unsubscribeAll();
    subscriber = null;
    super.serviceStopped();
  }

  public Type getDeviceType()
  {
    return BTlsDevice.TYPE;
  }

  public Type getDeviceFolderType()
  {
    return BTlsDeviceFolder.TYPE;
  }

  protected Comm makeComm()
  {
    // TlsTcpIpCommTransmitter casts getComm() to TlsTcpIpComm and its receiver to
    // TlsTcpIpCommReceiver. These three classes must stay paired.
    return new TlsTcpIpComm(this, new TlsTcpIpCommReceiver(), new TlsTcpIpCommTransmitter());
  }

  public void startComm()
    throws Exception
  {
    super.startComm();

    // The network is initialized only when it is enabled, up and not fatally faulted. A failure is
    // logged as a warning and not thrown.
    if (!this.isDisabled() && !this.isFatalFault() && !this.isDown())
      if (!initializeNetwork())
        getLog().warning("Unable to initialize network " + getName() + "!!");
  }

  public void stopComm()
    throws Exception
  {
    super.stopComm();

    // Both flags are cleared so the next startComm runs initializeNetwork in full.
    commActive = false;
    networkInitialized = false;
  }

  //  ************************************************************************************
//  *  Start the comms
  //  ************************************************************************************
  protected boolean initializeNetwork()
  {
    // Are we already good to go?
    if (networkInitialized)
      return true;

    // Assume comm is active until shown otherwise
    commActive = true;

    // Did the comm for this fail to start correctly?
    if (!getComm().isCommStarted())
    {
      // This warning appears only when trace is on.
      if (getLog().isTraceOn())
        getLog().warning("Unable to start Tcp/Ip Comm for " + this);
      // Cleared so isCommActive() reports false after a failed start.
      commActive = false;
      return false;
    }

    // Everything good, comms should be up.
    networkInitialized = true;

    return true;
  }

  //  ************************************************************************************
//  *  Finds the console (0) or the fuel tank with the given number
  //  ************************************************************************************
  protected BTlsDevice findDeviceInNetwork(int targetSlaveNumber)
  {
    // Are any of the devices TLS devices?
    BDevice[] devices = getDevices();

    // The first match in getDevices() order wins, and null means no match. A target of 0 returns a
    // 350 console device, but a tank numbered 0 listed earlier is returned first. Other BTlsDevice
    // types are skipped.
    for (int i = 0; i < devices.length; i++)
      if (devices[i] instanceof BTlsDevice)
      {
        // If they want the console...
        if (devices[i] instanceof BTls350ConsoleDevice && targetSlaveNumber == 0)
          return (BTls350ConsoleDevice)devices[i];

        // We have a TLS device, see if it's 350 or 250
        if (devices[i] instanceof BTls350FuelTankDevice)
        {
          if (((BTls350FuelTankDevice)devices[i]).getTankNumber() == targetSlaveNumber)
            return (BTls350FuelTankDevice)devices[i];
        }
        else
        {
          // It's a fuel tank, but is it the right one?
          if ((devices[i] instanceof BTls250FuelTankDevice))
            if (((BTls250FuelTankDevice)devices[i]).getTankNumber() == targetSlaveNumber)
              return (BTls250FuelTankDevice)devices[i];
        }
      }
    // We get here if no matching tls device was found
    return null;
  }

  //  ************************************************************************************
//  *  Returns if comms active
  //  ************************************************************************************
  public boolean isCommActive()
  {
    // False whenever the network is disabled, down or fatally faulted, even while commActive is
    // set.
    return ((commActive) && (!(this.isDisabled() || this.isDown() || this.isFatalFault())));
  }

  //  ************************************************************************************
//  *  Returns the IP Address as a InetAddress
  //  ************************************************************************************
  public InetAddress getInetAddr()
  {
    InetAddress addr = null;
    try
    {
      // The placeholder is matched case-insensitively after trimming. The placeholder, an empty
      // string or an address that fails to resolve all yield null. getByName also accepts host
      // names, which may trigger a lookup.
      String ip = getIpAddress().trim();
      if ((ip.equalsIgnoreCase("###.###.###.###")) || (ip.length() == 0))
      {
        addr = null; // The schema default placeholder means no address
      }
      else
        addr = InetAddress.getByName(ip);
    }
    catch (Exception ex)
    {
      // an unresolvable address yields null
    }
    return addr;
  }

  //  ************************************************************************************
//  * Restarts the comm when the ip address or port changes
  //  ************************************************************************************
  public void changed(Property property, Context context)
  {
    super.changed(property, context);

    try
    {
      // Only ipAddress and port changes restart comm, and only when comm is already running.
      if ((property.equals(ipAddress)) || (property.equals(port)))
      {
        if ((getComm() != null) && (getComm().isCommStarted()))
        {
          getComm().stop();
          // Comm is restarted even when the address does not resolve; the failure is only logged.
          if (getInetAddr() == null)
            if (getLog() != null)
              getLog().error("\nCould not resolve IP address [" + getIpAddress() + "].");
          getComm().start();
        }
      }
    }
    catch (Exception ex)
    {
      if (getLog() != null)
        getLog().error("Caught exception in BTlsTcpIpConsole.changed()", ex);
    }
  }

  //  ************************************************************************************
  //  This is called by the name subscriber for events on the parent component
  //  ************************************************************************************
  protected void processNameSubscriberEvent(BComponentEvent event)
  {
  }

  //  ************************************************************************************
  //  Returns the name subscriber
  //  ************************************************************************************
  protected Subscriber getNameSubscriber()
  {
    return this.subscriber;
  }

//  ************************************************************************************
//  * Executes when spy pages is called
  //  ************************************************************************************
  public void spy(SpyWriter out)
    throws Exception
  {
    super.spy(out);

    out.startProps();
    out.trTitle("TlsNetwork", 2);
    // Totals since construction. initState, called only from the constructor, zeroes them;
    // stopComm does not.
    out.prop("Total CRC Errors", new Long(totalCrcErrors));
    out.prop("Total LRC Errors", new Long(totalLrcErrors));
    out.endProps();
  }

  public final void incrementCrcErrors()
  {
    totalCrcErrors++;
  }

  public final void incrementLrcErrors()
  {
    totalLrcErrors++;
  }

  /**
   * Called only from the constructor.
   */
  private final void initState()
  {
    commActive = false;
    networkInitialized = false;
    totalCrcErrors = 0;
    totalLrcErrors = 0;
  }

  protected Subscriber subscriber;
  protected boolean commActive;
  protected boolean networkInitialized;

  private long totalCrcErrors;
  private long totalLrcErrors;

  private class NameSubscriber extends Subscriber
  {
    public void event(BComponentEvent event)
    {
      // Events on the parent are forwarded to the console. processNameSubscriberEvent does nothing
      // here unless overridden.
      net.processNameSubscriberEvent(event);
    }

    public NameSubscriber(BTlsTcpIpConsole net)
    {
      this.net = net;
    }

    private BTlsTcpIpConsole net;
  }
}
