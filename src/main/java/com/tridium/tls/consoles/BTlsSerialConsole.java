package com.tridium.tls.consoles;

import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.BTlsDeviceFolder;
import com.tridium.tls.enums.BTlsCommTypeEnum;
import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.serial.BISerialHelperParent;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialHelper;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTlsSerialConsole
 *
 */
public abstract class BTlsSerialConsole
  extends BTlsConsole
  implements BISerialHelperParent, TlsMessageConst
{
  /*-
    class BTlsSerialConsole
    {
        properties
        {
            interMessageDelay : BRelTime
                facets { [ "showMilliseconds", BBoolean.TRUE ], [ "min", BRelTime.make( 0 ) ], [ "max", BRelTime.make( 1000 ) ] }
                default { [ BRelTime.make( 0 ) ] }
               
            serialPortConfig : BSerialHelper
                
            commType : BTlsCommTypeEnum
                      default { [ BTlsCommTypeEnum.serial ] }
        }
    }
    -*/

  private Subscriber subscriber;

  /**
   * Message from the last failed startComm, or null after a successful one; checkSerialConfig
   * reports it.
   */
  private String serialInitError;

  /**
   * New instances default to 9600 baud, 8 data bits, 2 stop bits, no parity, one retry and a 2 s
   * response timeout.
   */
  public BTlsSerialConsole()
  {
    initState();

    getSerialPortConfig().setBaudRate(BSerialBaudRate.baud9600);
    getSerialPortConfig().setDataBits(BSerialDataBits.dataBits8);
    getSerialPortConfig().setStopBits(BSerialStopBits.stopBits2);
    getSerialPortConfig().setParity(BSerialParity.none);

    // Adjust the retry count and response timeout properties
    setRetryCount(1);
    setResponseTimeout(BRelTime.make(2000));

    setFlags(upload, 4);
    setFlags(download, 4);
  }

/*-begin-schema6-code-BTlsSerialConsole-*/
/*x-code-schema6-begin-BTlsSerialConsole-x*/
//----------------------------------------------------------------------------
// Property "interMessageDelay"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>interMessageDelay</code> property.
   *
   * @see {@link #getInterMessageDelay getInterMessageDelay} {@link #setInterMessageDelay setInterMessageDelay} ( null )
   */
  public static final Property interMessageDelay = newProperty(0,
    BRelTime.make(0L),
    BFacets.make(
      "showMilliseconds", BBoolean.TRUE, 
      "min", BRelTime.make(0L), 
      "max", BRelTime.SECOND
    ));

  /**
   * Get the <code>interMessageDelay</code> property.
   *
   * @see {@link #interMessageDelay}
   */
  public BRelTime getInterMessageDelay()
  {
    return (BRelTime)get(interMessageDelay);
  }

  /**
   * Set the <code>interMessageDelay</code> property.
   *
   * @see {@link #interMessageDelay}
   */
  public void setInterMessageDelay(BRelTime v)
  {
    set(interMessageDelay, v, null);
  }

//----------------------------------------------------------------------------
// Property "serialPortConfig"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>serialPortConfig</code> property.
   *
   * @see {@link #getSerialPortConfig getSerialPortConfig} {@link #setSerialPortConfig setSerialPortConfig} ( null )
   */
  public static final Property serialPortConfig = newProperty(0,
    new BSerialHelper(),
    null);

  /**
   * Get the <code>serialPortConfig</code> property.
   *
   * @see {@link #serialPortConfig}
   */
  public BSerialHelper getSerialPortConfig()
  {
    return (BSerialHelper)get(serialPortConfig);
  }

  /**
   * Set the <code>serialPortConfig</code> property.
   *
   * @see {@link #serialPortConfig}
   */
  public void setSerialPortConfig(BSerialHelper v)
  {
    set(serialPortConfig, v, null);
  }

//----------------------------------------------------------------------------
// Property "commType"
//----------------------------------------------------------------------------

  /**
   * Slot for the <code>commType</code> property.
   *
   * @see {@link #getCommType getCommType} {@link #setCommType setCommType} ( null )
   */
  public static final Property commType = newProperty(0,
    BTlsCommTypeEnum.serial,
    null);

  /**
   * Get the <code>commType</code> property.
   *
   * @see {@link #commType}
   */
  public BTlsCommTypeEnum getCommType()
  {
    return (BTlsCommTypeEnum)get(commType);
  }

  /**
   * Set the <code>commType</code> property.
   *
   * @see {@link #commType}
   */
  public void setCommType(BTlsCommTypeEnum v)
  {
    set(commType, v, null);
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

  public static final Type TYPE = Sys.loadType(BTlsSerialConsole.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/
/*x-code-schema6-end-BTlsSerialConsole-x*/

  public void serviceStarted()
    throws Exception
  {
    // The subscriptions and the helper parent are set before super.serviceStarted(), so they are
    // in place if the base class starts comm.
    subscriber = new NameSubscriber(this);
    subscriber.subscribe((BComponent)getParent());
    subscriber.subscribe(getSerialPortConfig());
    getSerialPortConfig().setSerialHelperParent(this);

    super.serviceStarted();
  }

  public void serviceStopped()
    throws Exception
  {
    // Reverse order of serviceStarted: the base class stops first, then the subscriptions are
    // dropped.
    super.serviceStopped();
    subscriber.unsubscribeAll();
    subscriber = null;
  }

  public void startComm()
    throws Exception
  {
    // serialInitError is updated before the finally block runs, so the config status always
    // reflects this attempt. On success it is cleared; on failure it holds the new message.
    try
    {
      super.startComm();
      // clear the serial init error
      serialInitError = null;
    }
    catch (Exception e)
    {
      serialInitError = "Could not enable serial communication (" + e + ')';
      throw e;
    }
    finally
    {
      // Runs on success and failure alike. A failed start still throws after the config is marked
      // failed.
      String errorMsg = checkSerialConfig();

      if (errorMsg == null)
        this.configOk();
      else
        this.configFail(errorMsg);
    }
  }

  /**
   * @return String containing the error message if the serial configuration is not usable,
   * or <code>null</code> if everything is OK.
   */
  protected String checkSerialConfig()
  {
    // "none" is the port name that means no port was chosen. It takes priority over any init
    // error.
    if (getSerialPortConfig().getPortName().equals("none"))
      return "No port selected for serial communication.";

    return serialInitError;
  }

  /**
   * With no port selected, the config is marked failed and comm is stopped instead of restarted.
   * Exceptions are logged and not thrown.
   */
  public final void reopenPort()
  {
    try
    {
      // no serial port selected
      if (getSerialPortConfig().getPortName().equals("none"))
      {
        this.configFail("No port selected for serial communication.");
        stopComm();
        return;
      }

      // restart comm
      restartSerialNetwork();
    }
    catch (Exception e)
    {
      getLog().error("BSerialNetwork caught exception in reopenPort(): ", e);
    }
  }

  private final void restartSerialNetwork()
    throws Exception
  {
    // A disabled, down or fatally faulted network is left as it is; comm is neither stopped nor
    // started.
    if (this.isDisabled() || this.isDown() || this.isFatalFault())
    {
      return;
    }

    if (getLog().isTraceOn())
      getLog().trace(getName() + " *** Restarting serial comm ***");

    // Stop before start. startComm then re-evaluates the config status in its finally block.
    stopComm();
    startComm();
  }

  public Type getDeviceType()
  {
    return BTlsDevice.TYPE;
  }

  public Type getDeviceFolderType()
  {
    return BTlsDeviceFolder.TYPE;
  }

  private final void initState()
  {
    serialInitError = null;
  }

  // Subscribes to the parent and the serial port config; events are ignored
  private class NameSubscriber extends Subscriber
  {
    private BTlsSerialConsole net;

    public void event(BComponentEvent event)
    {
    }

    public NameSubscriber(BTlsSerialConsole net)
    {
      this.net = net;
    }
  }
}
