package com.tridium.andoverAC256;

import com.tridium.andoverAC256.comm.AndoverCommReceiver;
import com.tridium.andoverAC256.comm.AndoverCommTransmitter;
import com.tridium.andoverAC256.comm.BAndoverUnsolicitedReceive;
import com.tridium.andoverAC256.job.BAndoverConsoleJob;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.serial.BSerialNetwork;
import com.tridium.basicdriver.serial.SerialComm;

import javax.baja.license.Feature;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * BAndoverNetwork defines a serial network for the
 * Andover Controls protocol.
 *
 */
public class BAndoverNetwork extends BSerialNetwork
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*-
     properties
     {
       unsolicitedReceiveHandler {  }
       interCharacterDelay        { facets {[ ["showMilliseconds", BBoolean.TRUE], ["min", BRelTime.make(0)], ["max", BRelTime.makeSeconds(2)] ]} }
       dom0ReloadInterCharacterDelay        { facets {[ ["showMilliseconds", BBoolean.TRUE], ["min", BRelTime.make(0)], ["max", BRelTime.makeSeconds(2)] ]} }
       lcuReloadInterCharacterDelay        { facets {[ ["showMilliseconds", BBoolean.TRUE], ["min", BRelTime.make(0)], ["max", BRelTime.makeSeconds(2)] ]} }
       reloadInterLineDelay        { facets {[ ["showMilliseconds", BBoolean.TRUE], ["min", BRelTime.make(0)], ["max", BRelTime.makeSeconds(2)] ]} }
       lowLevelTrace
     }
  -*/


////////////////////////////////////////////////////////////////
// Property unsolicitedReceiveHandler
////////////////////////////////////////////////////////////////
  /**
   * Slot for the handler that processes all unsolicited messages received by this network
   *
   */
  public static final Property unsolicitedReceiveHandler = newProperty(0,new BAndoverUnsolicitedReceive(),null);

  /**
   * Get the handler that processes all unsolicited messages received by this network
   *
   */
  public BAndoverUnsolicitedReceive getUnsolicitedReceiveHandler() { return (BAndoverUnsolicitedReceive) get(unsolicitedReceiveHandler); }

  /**
   * Set the handler that processes all unsolicited messages received by this network
   *
   */
  public void setUnsolicitedReceiveHandler(BAndoverUnsolicitedReceive v) { set(unsolicitedReceiveHandler,v,null); }

////////////////////////////////////////////////////////////////
// Property interCharacterDelay
////////////////////////////////////////////////////////////////
  /**
   * Slot for the delay between successive message characters
   *
   */
  public static final Property interCharacterDelay = newProperty(0,BRelTime.make(20),
    BFacets.make("showMilliseconds",BBoolean.TRUE,"min",BRelTime.make(0),"max",BRelTime.makeSeconds(2)));

  /**
   * Get the delay between successive message characters
   *
   */
  public BRelTime getInterCharacterDelay() { return (BRelTime) get(interCharacterDelay); }

  /**
   * Set the delay between successive message characters
   *
   */
  public void setInterCharacterDelay(BRelTime v) { set(interCharacterDelay,v,null); }

////////////////////////////////////////////////////////////////
// Property dom0ReloadInterCharacterDelay
////////////////////////////////////////////////////////////////
  /**
   * Slot for the dom0ReloadInterCharacterDelay property.
   *
   */
  public static final Property dom0ReloadInterCharacterDelay = newProperty(0,BRelTime.make(20),
    BFacets.make("showMilliseconds",BBoolean.TRUE,"min",BRelTime.make(0),"max",BRelTime.makeSeconds(2)));

  /**
   * Get the dom0ReloadInterCharacterDelay property.
   *
   */
  public BRelTime getDom0ReloadInterCharacterDelay() { return (BRelTime) get(dom0ReloadInterCharacterDelay); }

  /**
   * Set the dom0ReloadInterCharacterDelay property.
   *
   */
  public void setDom0ReloadInterCharacterDelay(BRelTime v) { set(dom0ReloadInterCharacterDelay,v,null); }

////////////////////////////////////////////////////////////////
// Property lcuReloadInterCharacterDelay
////////////////////////////////////////////////////////////////
  /**
   * Slot for the lcuReloadInterCharacterDelay property.
   *
   */
  public static final Property lcuReloadInterCharacterDelay = newProperty(0,BRelTime.make(50),
    BFacets.make("showMilliseconds",BBoolean.TRUE,"min",BRelTime.make(0),"max",BRelTime.makeSeconds(2)));

  /**
   * Get the lcuReloadInterCharacterDelay property.
   *
   */
  public BRelTime getLcuReloadInterCharacterDelay() { return (BRelTime) get(lcuReloadInterCharacterDelay); }

  /**
   * Set the lcuReloadInterCharacterDelay property.
   *
   */
  public void setLcuReloadInterCharacterDelay(BRelTime v) { set(lcuReloadInterCharacterDelay,v,null); }

////////////////////////////////////////////////////////////////
// Property reloadInterLineDelay
////////////////////////////////////////////////////////////////
  /**
   * Slot for the reloadInterLineDelay property.
   *
   */
  public static final Property reloadInterLineDelay = newProperty(0,BRelTime.make(200),
    BFacets.make("showMilliseconds",BBoolean.TRUE,"min",BRelTime.make(0),"max",BRelTime.makeSeconds(2)));

  /**
   * Get the reloadInterLineDelay property.
   *
   */
  public BRelTime getReloadInterLineDelay() { return (BRelTime) get(reloadInterLineDelay); }

  /**
   * Set the reloadInterLineDelay property.
   *
   */
  public void setReloadInterLineDelay(BRelTime v) { set(reloadInterLineDelay,v,null); }

////////////////////////////////////////////////////////////////
// Property lowLevelTrace
////////////////////////////////////////////////////////////////
  /**
   * Slot for the lowLevelTrace property.
   *
   */
  public static final Property lowLevelTrace = newProperty(0,false,null);

  /**
   * Get the lowLevelTrace property.
   *
   */
  public boolean getLowLevelTrace() { return getBoolean(lowLevelTrace); }

  /**
   * Set the lowLevelTrace property.
   *
   */
  public void setLowLevelTrace(boolean v) { setBoolean(lowLevelTrace,v,null); }

////////////////////////////////////////////////////////////////
// Action submitConsoleJob
////////////////////////////////////////////////////////////////
  /**
   * Slot for the submitConsoleJob action.
   *
   */
  public static final Action submitConsoleJob = newAction(0x00000084,null);

  /**
   * Invoke the submitConsoleJob action.
   *
   */
  public BOrd submitConsoleJob() { return (BOrd)invoke(submitConsoleJob,null,null); }

////////////////////////////////////////////////////////////////
// Topic terminalUpdated
////////////////////////////////////////////////////////////////
  /**
   * Slot for the terminalUpdated topic.
   * 		Fired when the terminal console is updated
   * 		
   *
   */
  public static final Topic terminalUpdated = newTopic(0,null);

  /**
   * Fire an event for the terminalUpdated topic.
   * 		Fired when the terminal console is updated
   * 		
   *
   */
  public void fireTerminalUpdated(BValue event) { fire(terminalUpdated,event,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverNetwork.class);
  static Type[] serviceTypes = { TYPE };

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  protected Log andoverLog;
  /**
   * This is set only by makeComm(), so it stays null until the comm stack has been built.
   * changed() checks for null before pushing a new delay to it.
   */
  AndoverCommTransmitter xmit;

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  @Override
  public final Feature getLicenseFeature()
  {
    // The license is looked up by vendor and feature name each time this is called. The method is
    // final, so subclasses cannot point the network at a different feature.
    return Sys.getLicenseManager().getFeature("tridium","andoverAC256");
  }

  /**
   * Slot flags are applied before super.started(), so they are already in place when the base
   * serial network starts.
   */
  public void started() throws Exception
  {
    // The same flag value is given to upload, download and ping. A change here should keep all
    // three consistent unless they are meant to differ.
    setFlags(upload,Flags.HIDDEN);
    setFlags(download,Flags.HIDDEN);
    setFlags(ping,Flags.HIDDEN);
    super.started();
    // This is called only to cache the log under the current network name. The returned log is not
    // needed here.
    getAcLog();
  }

  /** Update on property changes. */
  @Override
  public void changed(Property prop, Context cx)
  {
    // The base network handles its own properties first. This override only adds the transmitter
    // update.
    super.changed(prop, cx);
    
    // Update transmitter if the inter character
    // delay is changed.
    if (prop == interCharacterDelay && xmit != null)
    {            
      // Only interCharacterDelay is pushed to a live transmitter. The reload delays and
      // lowLevelTrace are not forwarded here. The value is in milliseconds: the default is 20 ms,
      // and the facets keep it between 0 and 2000 ms.
      xmit.setInterCharacterDelay(getInterCharacterDelay().getMillis());
    }

  }

////////////////////////////////////////////////////////////////
// Naviagation
////////////////////////////////////////////////////////////////

  /** Only allow BAndoverDevices as children. */
  public boolean isChildLegal(BComponent kid)
  {
    // Only BAndoverDevice instances are accepted. instanceof is false for null, so a null kid is
    // rejected rather than throwing.
    return kid instanceof BAndoverDevice;
  }
  
  /** Return the device type. */
  public Type getDeviceType()
  {
    // This tells the base network which device type to create and expect under it.
    return BAndoverDevice.TYPE;
  }
  
  public Type getDeviceFolderType()
  {
    // This is the folder type used when devices are grouped under this network.
    return BAndoverDeviceFolder.TYPE;
  }
  
////////////////////////////////////////////////////////////////
// Comm
////////////////////////////////////////////////////////////////

  /** Override make so we can pass our own SerialRecevier. */
  protected Comm makeComm()
  {
    // The transmitter is kept in a field so that later property changes can reach it without
    // rebuilding the comm.
    xmit = new AndoverCommTransmitter(this);
    // The current delay is copied in at creation, so a value set before the comm exists still
    // takes effect.
    xmit.setInterCharacterDelay(getInterCharacterDelay().getMillis());
    // A new receiver is built on every call. setDriverState() reaches it through getComm() rather
    // than holding its own reference.
    return new SerialComm(this, new AndoverCommReceiver(this), xmit);
  }

////////////////////////////////////////////////////////////////
// Logging
////////////////////////////////////////////////////////////////

  public Log getAcLog()
  {
    // The log name is "ac256." followed by the component name. For example, a network named
    // AndoverNet logs to "ac256.AndoverNet".
    String logName = new StringBuffer("ac256.")
      .append(getName())
      .toString();

    // The cached log is reused only while the name still matches. After the network is renamed,
    // the next call fetches a log under the new name.
    if ( (andoverLog != null) && logName.equals(andoverLog.getLogName() ) )
      return andoverLog;

    andoverLog = Log.getLog(logName);
    return andoverLog; 
  }
  
////////////////////////////////////////////////////////////////
// Jobs
////////////////////////////////////////////////////////////////
  
  public BOrd doSubmitConsoleJob(Context cx)
  {
    // A new console job is created on every invocation. Nothing here checks whether an earlier
    // console job is still running.
    BAndoverConsoleJob job = new BAndoverConsoleJob(this);
    // The returned ord identifies the submitted job, so callers can locate it.
    return job.submit(cx);
  }

////////////////////////////////////////////////////////////////
// Driver State
////////////////////////////////////////////////////////////////
  
  public void setDriverState(int newState)
  {
    ((AndoverCommReceiver)getComm().getCommReceiver()).setDriverState(newState);
  }

}
