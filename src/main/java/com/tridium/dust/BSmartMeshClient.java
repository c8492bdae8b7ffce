/*
 * Runs a client session with a mesh manager, exchanging XML posted to an HTTP control port and
 * reading notifications from a separate socket. Lifecycle hooks, property changes and pings invoke
 * the attach, detach and reattach actions, which post to the parent network's thread pool and run
 * doAttach or doDetach there. doAttach logs in, subscribes, starts a NotificationChannel thread
 * and reads the Network config. The state property gates each step: the channel reads only while
 * state is attached and it is the current channel, and doPing refreshes the System config or
 * retries attach. Each incoming notification becomes an Event task on the same pool and is routed
 * to the point or alarm extension.
 */
package com.tridium.dust;

import com.tridium.dust.alarm.BDustAlarmDeviceExt;
import com.tridium.dust.messages.GetConfigReq;
import com.tridium.dust.messages.GetConfigRes;
import com.tridium.dust.messages.LoginReq;
import com.tridium.dust.messages.LoginRes;
import com.tridium.dust.messages.LogoutReq;
import com.tridium.dust.messages.NetworkConfig;
import com.tridium.dust.messages.SetConfigReq;
import com.tridium.dust.messages.SubscribeReq;
import com.tridium.dust.messages.SubscribeRes;
import com.tridium.dust.messages.SystemConfig;
import com.tridium.dust.objects.BNetworkConfig;
import com.tridium.dust.objects.BSystemConfig;
import com.tridium.dust.point.BDustPointDeviceExt;
import com.tridium.dust.util.BDustPollScheduler;
import com.tridium.dust.util.BDustState;
import com.tridium.dust.util.Datasheet000_0002;
import com.tridium.dust.util.Datasheet100_0001;
import com.tridium.dust.util.Special;
import com.tridium.dust.util.XmlException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import javax.baja.driver.BDevice;
import javax.baja.security.BPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

public class BSmartMeshClient
  extends BDevice
{                  

  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#hostname    
   */
  public String getHostname() { return getString(hostname); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#hostname    
   */  
  public void setHostname(String v) { setString(hostname, v, null); }
  
  /**
   * Property for the host manager host name.
   * @see com.tridium.dust.BSmartMeshClient#getHostname   
   * @see com.tridium.dust.BSmartMeshClient#setHostname  
   */ 
  public static final Property hostname = newProperty(Flags.SUMMARY, "mesh-manager.example", null);
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#username    
   */
  public String getUsername() { return getString(username); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#username    
   */  
  public void setUsername(String v) { setString(username, v, null); }
  
  /**
   * Property for the host manager user name.
   * @see com.tridium.dust.BSmartMeshClient#getUsername   
   * @see com.tridium.dust.BSmartMeshClient#setUsername  
   */ 
  public static final Property username = newProperty(0, "admin", null);

  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#password    
   */
  public BPassword getPassword() { return (BPassword)get(password); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#password    
   */  
  public void setPassword(BPassword v) { set(password, v, null); }
  
  /**
   * Property for the host manager password.
   * @see com.tridium.dust.BSmartMeshClient#getPassword   
   * @see com.tridium.dust.BSmartMeshClient#setPassword
   */ 
  public static final Property password = newProperty(0, BPassword.make("admin"), null);
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#controlDebug    
   */
  public boolean getControlDebug() { return getBoolean(controlDebug); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#controlDebug    
   */  
  public void setControlDebug(boolean v) { setBoolean(controlDebug, v, null); }
  
  /**
   * Property that enables dumping of control requests and responses.
   * @see com.tridium.dust.BSmartMeshClient#getControlDebug   
   * @see com.tridium.dust.BSmartMeshClient#setControlDebug
   */ 
  public static final Property controlDebug = newProperty(0, false, null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#controlPort    
   */
  public int getControlPort() { return getInt(controlPort); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#controlPort    
   */  
  public void setControlPort(int v) { setInt(controlPort, v, null); }
  
  /**
   * Property for the host manager control port number.
   * @see com.tridium.dust.BSmartMeshClient#getControlPort   
   * @see com.tridium.dust.BSmartMeshClient#setControlPort
   */ 
  public static final Property controlPort = newProperty(0, 4445, null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#controlToken    
   */
  public String getControlToken() { return getString(controlToken); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#controlToken    
   */  
  public void setControlToken(String v) { setString(controlToken, v, null); }
  
  /**
   * Property for the control session token.
   * @see com.tridium.dust.BSmartMeshClient#getControlToken   
   * @see com.tridium.dust.BSmartMeshClient#setControlToken
   */ 
  public static final Property controlToken = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#notificationDebug    
   */
  public boolean getNotificationDebug() { return getBoolean(notificationDebug); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#notificationDebug    
   */  
  public void setNotificationDebug(boolean v) { setBoolean(notificationDebug, v, null); }
  
  /**
   * Property that enables dumping of notifications.
   * @see com.tridium.dust.BSmartMeshClient#getNotificationDebug   
   * @see com.tridium.dust.BSmartMeshClient#setNotificationDebug
   */ 
  public static final Property notificationDebug = newProperty(0, false, null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#notificationPort    
   */
  public int getNotificationPort() { return getInt(notificationPort); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#notificationPort    
   */  
  public void setNotificationPort(int v) { setInt(notificationPort, v, null); }
  
  /**
   * Property for the notification channel port number.
   * @see com.tridium.dust.BSmartMeshClient#getNotificationPort   
   * @see com.tridium.dust.BSmartMeshClient#setNotificationPort
   */ 
  public static final Property notificationPort = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#notificationToken    
   */
  public String getNotificationToken() { return getString(notificationToken); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#notificationToken    
   */  
  public void setNotificationToken(String v) { setString(notificationToken, v, null); }
  
  /**
   * Property for the notification channel token.
   * @see com.tridium.dust.BSmartMeshClient#getNotificationToken   
   * @see com.tridium.dust.BSmartMeshClient#setNotificationToken
   */ 
  public static final Property notificationToken = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#networkConfig    
   */
  public BNetworkConfig getNetworkConfig() { return (BNetworkConfig)get(networkConfig); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#networkConfig    
   */  
  public void setNetworkConfig(BNetworkConfig v) { set(networkConfig, v, null); }
  
  /**
   * Property for the manager's network configuration.
   * @see com.tridium.dust.BSmartMeshClient#getNetworkConfig   
   * @see com.tridium.dust.BSmartMeshClient#setNetworkConfig
   */ 
  public static final Property networkConfig = newProperty(0, new BNetworkConfig(), null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#systemConfig    
   */
  public BSystemConfig getSystemConfig() { return (BSystemConfig)get(systemConfig); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#systemConfig    
   */  
  public void setSystemConfig(BSystemConfig v) { set(systemConfig, v, null); }
  
  /**
   * Property for the manager's system configuration.
   * @see com.tridium.dust.BSmartMeshClient#getSystemConfig   
   * @see com.tridium.dust.BSmartMeshClient#setSystemConfig
   */ 
  public static final Property systemConfig = newProperty(0, new BSystemConfig(), null);                              
 
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#state    
   */
  public BDustState getState() { return (BDustState)get(state); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#state    
   */  
  public void setState(BDustState v) { set(state, v, null); }
  
  /**
   * Property for the attach state.
   * @see com.tridium.dust.BSmartMeshClient#getState   
   * @see com.tridium.dust.BSmartMeshClient#setState
   */ 
  public static final Property state = newProperty(Flags.READONLY | Flags.TRANSIENT, BDustState.detached, null);                              
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#pollScheduler    
   */
  public BDustPollScheduler getPollScheduler() { return (BDustPollScheduler)get(pollScheduler); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#pollScheduler   
   */  
  public void setPollScheduler(BDustPollScheduler v) { set(pollScheduler, v, null); }
  
  /**
   * Property for the poll scheduler.
   * @see com.tridium.dust.BSmartMeshClient#getPollScheduler   
   * @see com.tridium.dust.BSmartMeshClient#setPollScheduler
   */ 
  public static final Property pollScheduler = newProperty(Flags.HIDDEN, new BDustPollScheduler(), null);
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#points    
   */
  public BDustPointDeviceExt getPoints() { return (BDustPointDeviceExt)get(points); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#points   
   */  
  public void setPoints(BDustPointDeviceExt v) { set(points, v, null); }
  
  /**
   * Property for the point device extension.
   * @see com.tridium.dust.BSmartMeshClient#getPoints   
   * @see com.tridium.dust.BSmartMeshClient#setPoints
   */ 
  public static final Property points = newProperty(0, new BDustPointDeviceExt(), null);
  
  /**
   * Get the property.
   * @see com.tridium.dust.BSmartMeshClient#alarms    
   */
  public BDustAlarmDeviceExt getAlarms() { return (BDustAlarmDeviceExt)get(alarms); }
  
  /**
   * Set the property.
   * @see com.tridium.dust.BSmartMeshClient#alarms   
   */  
  public void setAlarms(BDustAlarmDeviceExt v) { set(alarms, v, null); }
  
  /**
   * Property for the alarm device extension.
   * @see com.tridium.dust.BSmartMeshClient#getAlarms   
   * @see com.tridium.dust.BSmartMeshClient#setAlarms
   */
  public static final Property alarms = newProperty(0, new BDustAlarmDeviceExt(), null);
  
  /**
   * Slot for the attach action.
   * @see com.tridium.dust.BSmartMeshClient#attach()  
   */
  public void attach() { invoke(attach, null, null); }
  
  /**
   * Slot for the detach.
   * @see com.tridium.dust.BSmartMeshClient#detach()  
   */
  public void detach() { invoke(detach, null, null); }
  
  /**
   * Slot for the reattach.
   * @see com.tridium.dust.BSmartMeshClient#reattach() 
   */
  public void reattach() { invoke(reattach, null, null); }
  
  /**
   * Slot for the setSystemName.
   * @see com.tridium.dust.BSmartMeshClient#setSystemName 
   */
  public void setSystemName(BString systemName) { invoke(setSystemName, systemName, null); }
  
  /**
   * Slot for the setLocation.
   * @see com.tridium.dust.BSmartMeshClient#setLocation 
   */
  public void setLocation(BString locationName) {invoke(setLocation,locationName,null);}
  
  /**
   * Slot for the setNetName.
   * @see com.tridium.dust.BSmartMeshClient#setNetName 
   */
  public void setNetName(BString netName) { invoke(setNetName, netName, null); }
  
  /**
   * Slot for the setMainFrameSize.
   * @see com.tridium.dust.BSmartMeshClient#setMainFrameSize 
   */
  public void setMainFrameSize(BInteger mainFrameSize) { invoke(setMainFrameSize, mainFrameSize, null); }
  
  /**
   * Slot for the setMaxMotes.
   * @see com.tridium.dust.BSmartMeshClient#setMaxMotes 
   */
  public void setMaxMotes(BInteger maxMotes) { invoke(setMaxMotes, maxMotes, null); }

  /**
   * Slot for the attach action.
   * @see com.tridium.dust.BSmartMeshClient#attach  
   */
  public static final Action attach = newAction(Flags.HIDDEN | Flags.ASYNC, null);
  
  /**
   * Slot for the detach.
   * @see com.tridium.dust.BSmartMeshClient#detach  
   */
  public static final Action detach = newAction(Flags.HIDDEN | Flags.ASYNC, null);
  
  /**
   * Slot for the reattach.
   * @see com.tridium.dust.BSmartMeshClient#reattach 
   */
  public static final Action reattach = newAction(Flags.ASYNC, null);
  
  /**
   * Slot for the setSystemName.
   * @see com.tridium.dust.BSmartMeshClient#setSystemName 
   */
  public static final Action setSystemName = newAction(Flags.ASYNC, BString.make("systemName"), null);
  
  /**
   * Slot for the setLocation.
   * @see com.tridium.dust.BSmartMeshClient#setLocation 
   */
  public static final Action setLocation = newAction(Flags.ASYNC,BString.make("location"),null);
  
  /**
   * Slot for the setNetName.
   * @see com.tridium.dust.BSmartMeshClient#setNetName 
   */
  public static final Action setNetName = newAction(Flags.ASYNC, BString.make("netName"), null);
  
  /**
   * Slot for the setMainFrameSize.
   * @see com.tridium.dust.BSmartMeshClient#setMainFrameSize 
   */
  public static final Action setMainFrameSize = newAction(Flags.ASYNC, BInteger.make(200), BFacets.makeInt(10, 1024));
  
  /**
   * Slot for the setMaxMotes.
   * @see com.tridium.dust.BSmartMeshClient#setMaxMotes 
   */
  public static final Action setMaxMotes = newAction(Flags.ASYNC, BInteger.make(15), BFacets.makeInt(1, 500));

//////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////// 
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmartMeshClient.class);

//////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////// 
  
  public void atSteadyState()
    throws Exception
  { 
    // Once the station is steady the client tries to connect. attach is an ASYNC action, so this
    // queues doAttach on the network pool instead of blocking startup.
    super.atSteadyState();
    attach();
  }
  
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    
    // Changes applied while decoding, or before the component runs, are ignored, so loading a
    // saved station does not trigger connects.
    if (cx != Context.decoding && isRunning())
    {
      // A change of hostname or control port takes the else branch and reattaches, because the
      // open session still points at the old endpoint.
      if (prop != hostname && prop != controlPort)
      {
        if (prop == status)
        {
          // A down, disabled or faulted device drops an engaged session, and any other status
          // reconnects a disengaged one. For example, status going from down to ok while state is
          // disengaged queues attach.
          if (isDown() || isDisabled() || isFault())
          {
            if (this.getState().isEngaged()) detach();
          }
          else if (this.getState().isDisengaged()) attach();
        }        
      }
      else reattach();
    }
  }
  
  public void started()
    throws Exception
  {
    // Clears the cached network so getDustNetwork searches the parents again after a restart.
    network = null;
    super.started();
  }
  
  public void stopped()
    throws Exception
  {
    try
    {
      // Marks the device down before detaching. Exceptions here are swallowed so they do not keep
      // super.stopped from running.
      setStatus(BStatus.makeDown(getStatus(), true));
      if (this.getState().isEngaged()) detach();
    }
    catch (Exception ex) { }
    
    super.stopped();
  }
  
//////////////////////////////////////////////////////////////////
//Network-Related
////////////////////////////////////////////////////////////////// 
  
  public Type getNetworkType() { return BDustNetwork.TYPE; }
  
  public BDustNetwork getDustNetwork()
  {
    // Same ancestor search as the device folder: the first BDustNetwork above this device is
    // cached until started clears it. With no such ancestor the result is null.
    if (network == null)
    {
      for (BComplex p = getParent(); p != null; p = p.getParent())
      {
        if (p instanceof BDustNetwork)
        {
          network = ((BDustNetwork)p);
          break;
        }
      }
    }
    return network;
  }
 
//////////////////////////////////////////////////////////////////
//Scheduled doPing() Call
////////////////////////////////////////////////////////////////// 
  
  public IFuture post(Action a, BValue arg, Context cx)
  {
    // Routes every action on this device, including ASYNC ones such as attach, to the network's
    // pool. It returns null, so callers get no future.
    this.getDustNetwork().enqueue(new Invocation(this, a, arg, cx));
    return null;
  }
  
  public IFuture postPing()
  {
    // Queues the inherited ping action on the network pool, so doPing runs there rather than on
    // the caller's thread.
    this.getDustNetwork().enqueue(new Invocation(this, ping, null, null));
    return null;
  }

//////////////////////////////////////////////////////////////////
// Communication
////////////////////////////////////////////////////////////////// 
        
  public void doAttach()
  {
    // Does nothing while a session is engaged or the device is disabled or in fatal fault, so
    // repeated attach requests do not open a second session.
    if (getState().isEngaged() || isDisabled() || isFatalFault()) return;
    getLog().trace("Attaching");
    //the generic exception caught below is handled by pingFail(e.toString())
    try
    {
      // The steps run in order: state attaching, login for the control token, subscribe for the
      // notification token and port, then state attached. The channel is started only after these,
      // because it reads the notification port and token and loops only while state is attached.
      setAttaching();
      XElem rsp = send(new LoginReq(getUsername(), getPassword().getString()).encode());          
      String token = new LoginRes(rsp).getToken();
      // A login reply without a token is treated as a failure and lands in the catch below.
      if (token == null) throw new XmlException("Login failed", rsp);
      setControlToken(token);

      rsp = send(new SubscribeReq(token).encode());
      SubscribeRes res = new SubscribeRes(rsp);
      setNotificationToken(res.getNotificationToken());
      setNotificationPort(res.getNotificationPort());
      
      setAttached();
      // pingOk marks the device healthy as soon as the session exists, before the channel has
      // connected.
      pingOk();
      
      channel = new NotificationChannel();
      channel.start();
      
      // Reads the Network section of the manager's config into networkConfig. doPing reads only
      // the System section, so this is where networkConfig is first filled.
      GetConfigReq req = new GetConfigReq(getControlToken(), "all", new String[]{"config", "Network"});
      rsp = send(req.encode());
      XElem nc = new GetConfigRes(rsp).getConfig().elem("Network");
      ((BNetworkConfig)get(networkConfig)).update(new NetworkConfig(nc));
            
      getLog().trace("Attached");
    }
    catch (Exception e)
    {
      // Any failure reports a ping failure with the exception text, logs it and resets state to
      // detached. That reset also ends a channel loop that has already started, since the loop
      // requires state attached.
      pingFail(e.toString());
      getLog().error("Attach failed", e);
      setDetached();
    }
  }
  
  public void doDetach()
  {
    // Returns at once when the state is already disengaged, so a second detach request does
    // nothing.
    if (getState().isDisengaged()) return;
    getLog().trace("Detaching");
    
    try
    {
      // Nulling channel before logout tells the running thread it is no longer current. Its loop
      // then exits, and any error it hits afterwards is not reported as a ping failure.
      setDetaching();
      if (channel != null)
      {
        channel.interrupt();
        channel = null;
      }
      send(new LogoutReq(getControlToken()).encode());
    }
    catch (Exception e) { getLog().error("Detach failed", e); }
    
    // These resets sit outside the try, so the tokens, port and state are cleared even when logout
    // fails or the manager cannot be reached.
    setControlToken("");
    setNotificationPort(0);
    setNotificationToken("");
    setDetached();
  }
  
  //doPing runs on the network thread pool when queued by postPing()
  public void doPing()
  {
    try
    {
      // Only an attached client polls. A detached one queues attach instead, and while attaching
      // or detaching a ping does nothing.
      if (this.getState().isAttached())
      {
        // Fetches the System section and copies it into systemConfig; a successful round trip is
        // what counts as a healthy ping.
        GetConfigReq req = new GetConfigReq(getControlToken(), "all", new String[]{"config","System"});
        XElem rsp = send(req.encode());
        XElem sc = new GetConfigRes(rsp).getConfig().elem("System");
        ((BSystemConfig)this.get(systemConfig)).update(new SystemConfig(sc));
        pingOk();
      }
      else if (this.getState().isDetached()) attach();
    }
    catch (Throwable e)
    {
      // Any error, including a fault response raised by send, is logged and passed to pingFail
      // with its message.
      getLog().error("Ping failed", e);
      pingFail(e.getMessage());
    }
  }
  
  //the 'setSystemName' Action
  public void doSetSystemName(BString systemName) throws Exception
  {
    // Builds config/System/systemName holding the new text and sends it with the control token. It
    // then calls doPing to read the System section back into systemConfig.
    XElem system_name = new XElem("systemName").addText(systemName.getString());
    XElem system = new XElem("System").addContent(system_name);
    XElem cfg = new XElem("config").addContent(system);
    send(new SetConfigReq(getControlToken(), cfg).encode());
    doPing();
  }
  
  //the 'setLocation' Action
  public void doSetLocation(BString locationName) throws Exception {
    // Same shape as doSetSystemName but sets the location element; doPing then refreshes
    // systemConfig when the client is attached.
    XElem location = new XElem("location").addText(locationName.getString());
    XElem system = new XElem("System").addContent(location);
    XElem cfg = new XElem("config").addContent(system);
    send(new SetConfigReq(getControlToken(), cfg).encode());
    doPing();
  }
  
  //the 'setNetName' Action
  public void doSetNetName(BString netName) throws Exception
  {
    // doPing does not read Network settings, so after the SetConfig request this method rereads
    // the Network section itself to refresh networkConfig.
    XElem net_name = new XElem("netName").addText(netName.toString(null));
    XElem net = new XElem("Network").addContent(net_name);
    XElem cfg = new XElem("config").addContent(net);
    send(new SetConfigReq(getControlToken(), cfg).encode());
    //We must update the network config property of the device because the ping method will not
    GetConfigReq req = new GetConfigReq(getControlToken(), "all", new String[]{"config", "Network"});
    XElem rsp = send(req.encode());
    XElem nc = new GetConfigRes(rsp).getConfig().elem("Network");
    ((BNetworkConfig)get(this.networkConfig)).update(new NetworkConfig(nc));
  }
  
  //Set the MainFrameSize
  public void doSetMainFrameSize(BInteger mainFrameSize) throws Exception
  {
    // Sends config/Network/mainFrameSize with the value as text, then rereads the Network section.
    // The action's facets limit input to 10 through 1024, with 200 as the default.
    XElem mainFrameSizeXml = new XElem("mainFrameSize").addText(mainFrameSize.toString(null));
    XElem network = new XElem("Network").addContent(mainFrameSizeXml);
    XElem cfg = new XElem("config").addContent(network);
    send(new SetConfigReq(getControlToken(), cfg).encode());
    GetConfigReq req = new GetConfigReq(getControlToken(), "all", new String[]{"config", "Network"});
    XElem rsp = send(req.encode());
    XElem nc = new GetConfigRes(rsp).getConfig().elem("Network");
    ((BNetworkConfig)get(this.networkConfig)).update(new NetworkConfig(nc));
  }
  
  //Set the MaxMotes 
  public void doSetMaxMotes(BInteger maxMotes) throws Exception
  {
    // Sends config/Network/maxMotes, then rereads the Network section. The action's facets allow 1
    // through 500, with 15 as the default.
    XElem maxMotesxml = new XElem("maxMotes").addText(maxMotes.toString(null));
    XElem network = new XElem("Network").addContent(maxMotesxml);
    XElem cfg = new XElem("config").addContent(network);
    send(new SetConfigReq(getControlToken(), cfg).encode());
    GetConfigReq req = new GetConfigReq(getControlToken(), "all", new String[]{"config", "Network"});
    XElem rsp = send(req.encode());
    XElem nc = new GetConfigRes(rsp).getConfig().elem("Network");
    ((BNetworkConfig)get(this.networkConfig)).update(new NetworkConfig(nc));
  }
  
  /**
   * Runs detach and then attach on the same thread, so the attach sees the detached state that
   * doDetach leaves.
   */
  public void doReattach() { doDetach(); doAttach(); }
 
//////////////////////////////////////////////////////////////////
// Communication 2
////////////////////////////////////////////////////////////////// 

  private final byte[] bytes(XElem msg)
    throws Exception
  {
    // Serialises a message with an XML prolog into a byte array. The notification channel uses
    // this for its auth request.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    XWriter w = new XWriter(out);
    w.prolog();
    msg.write(w);
    w.close();
    return out.toByteArray();
  }
  
  public XElem send(XElem req)
    throws Exception
  {
    // Posts to the configured host and control port, then checks for an XML-RPC style fault made
    // of fault/value/struct/member entries. The member named faultString with a value/string child
    // supplies the exception message. A fault of any other shape throws an XmlException carrying
    // only the request.
    XElem rsp = send(req, getHostname(), getControlPort());
    XElem f = rsp.elem("fault");
    // A response with no fault element counts as success and is returned whole.
    if (f == null) return rsp;
    
    XElem f1 = f.elem("value");
    if (f1 == null) throw new XmlException(req);
    
    XElem f2 = f1.elem("struct");
    if (f2 == null) throw new XmlException(req);
    
    XElem[] fs = f2.elems("member");
    if (fs == null) throw new XmlException(req);
    
    for(int i=0; i<fs.length; ++i)
    {
      XElem x = fs[i].elem("name");
      // The name comparison ignores case, so faultString and FAULTSTRING both match.
      if (x != null && x.string().equalsIgnoreCase("faultString"))
      {
        x = fs[i].elem("value");
        if (x != null)
        {
          x = x.elem("string");
          if (x != null) throw new XmlException(x.string(), req);
        }
      }
    }  
    
    // Reached when a fault has members but none of them yields a faultString string.
    throw new XmlException(req);
  }
             
  private final XElem send(XElem req, String hostname, int port)
    throws Exception
  {
    boolean debug = getControlDebug();
    if (debug)
    {
      System.out.println(toPathString() + " REQUEST: ");
      req.dump();
    }
    
    URL url = new URL("http://" + hostname + ':' + port);
    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    conn.setDoInput(true);
    conn.setDoOutput(true);
    conn.setUseCaches(false);
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-Type", "text/xml");

    XWriter w = new XWriter(conn.getOutputStream());
    w.prolog();
    req.write(w);
    // The body must be flushed before getInputStream, which completes the request and waits for
    // the reply.
    w.flush();
    
    XElem rsp = null;
    try
    {
      rsp = XParser.make(conn.getInputStream()).parse(true);
      if (debug)
      {
        System.out.println(toPathString() + " RESPONSE: ");
        rsp.dump();
      }
    }
    catch(Exception e)
    {
      // A 2xx reply that fails to parse rethrows the parse error. Any other status prints the
      // trace and throws an IOException with the HTTP status message; for example, a 500 reply
      // surfaces its reason text.
      if (conn.getResponseCode() / 100 == 2) throw e;
      e.printStackTrace();
      throw new IOException(conn.getResponseMessage());
    }
    
    // The writer is closed only after the reply has been read, and errors from closing it are
    // ignored.
    try { w.close(); } catch(Exception e) {}
    return rsp;
  }
  
  /**
   * Carries one parsed notification onto the network pool, so the point and alarm extensions are
   * updated off the socket thread.
   */
  private class Event implements Runnable
  {
    public Event(XElem msg)
    {
      this.msg = msg;
    }

    public void run()
    {
      String n = this.msg.name();
      // The element name picks the handler: data goes to the point extension and event to the
      // alarm extension. Any other name is dropped.
      if (n.equals("data")) getPoints().processNotification(this.msg);
      else if (n.equals("event")) BSmartMeshClient.this.getAlarms().processNotification(this.msg);
    }

    XElem msg;
  }

  /**
   * One thread runs per attach session. doDetach ends it by clearing channel, and the loop also
   * stops once state leaves attached.
   */
  private class NotificationChannel extends Thread
  {
    public void run()
    {
      
      Socket socket = null;
      try
      {
        socket = new Socket(getHostname(), getNotificationPort());
        // A 10-second read timeout makes blocked reads return periodically, so the loop can
        // recheck whether it is still current and attached.
        socket.setSoTimeout(10000);
        OutputStream out = socket.getOutputStream();

        // Authenticates with a dustnet version 1.0 document that wraps authrq and the notification
        // token obtained from subscribe.
        XElem req = new XElem("dustnet").addAttr("version", "1.0");
        XElem c = new XElem("authrq");
        XElem d = new XElem("token").addText(getNotificationToken());
        req.addContent(c);
        c.addContent(d);
        out.write(bytes(req));

        InputStream in = socket.getInputStream();
        // skip the reply header up to its closing '>'
        int ch;
        // Skips bytes through the first '>' of the reply, which closes its header, so the parser
        // starts at the next element. Reaching the end of the stream here throws EOFException.
        while ((ch = in.read()) != '>')
        {
          if (ch < 0) throw new EOFException();
        }

        XParser p = XParser.make(in);
        BDustNetwork network = getDustNetwork();
        // Runs while this thread is still the registered channel and the client is attached. After
        // a detach or reattach, an old thread exits at its next timeout or message.
        while (channel == this && BSmartMeshClient.this.getState().isAttached())
        {
          try
          {
            // A read timeout surfaces as InterruptedIOException, which SocketTimeoutException
            // extends. It is swallowed below, so the loop just rechecks its condition.
            XElem msg = p.parse(false);
            if (getNotificationDebug())
            {
              System.out.print(toPathString());
              System.out.println(" NOTIFICATION:");
              msg.dump();
            }
            // The current-channel check is repeated because a detach may have happened while parse
            // was blocked; messages that arrive after it are dropped.
            if (channel == this) network.enqueue(new Event(msg));
          
          }
          catch (InterruptedIOException ex) { }
        }
      }
      catch (Exception e)
      {
        // Errors are reported only if this thread is still current and attached, so a socket
        // failure that follows a detach stays quiet.
        if (channel == this && BSmartMeshClient.this.getState().isAttached())
        {
          getLog().error("Notification channel", e);
          pingFail("Notification channel: " + e.getMessage());
        }
      }
      finally
      {
        // The socket is closed on every exit path, including a connect or auth failure.
        if (socket != null)
        {
          try { socket.close(); }
          catch (Exception e) { }
        }
      }
    }
  }
  
  /**
   * State setters used by attach and detach, which move through attaching, attached, detaching and
   * detached.
   */
  private final void setAttached()
  {
    this.setState(BDustState.attached);
  }

  private final void setAttaching()
  {
    this.setState(BDustState.attaching);
  }

  private final void setDetached()
  {
    this.setState(BDustState.detached);
  }
  
  private final void setDetaching()
  {
    this.setState(BDustState.detaching);
  }

  /**
   * Cached ancestor network, filled on first use by getDustNetwork and cleared by started.
   */
  private BDustNetwork network;
  /**
   * Current notification thread. Each thread compares itself to this field to learn whether it has
   * been replaced.
   */
  private NotificationChannel channel;

    static { Special.setSpecial("000_0002", new Datasheet000_0002());
      // Second of the two registrations made when the class loads, each passing a key string and a
      // datasheet instance to Special.setSpecial.
      Special.setSpecial( "100_0001", new Datasheet100_0001()); } 
}
