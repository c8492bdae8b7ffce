/*
 * Abstract base for TLS devices that can be placed only under a BTlsConsole or a BTlsDeviceFolder.
 * Its constructor hides the inherited upload and download slots. Its ping does no I/O and always
 * reports the device as up.
 */
package com.tridium.tls;

import com.tridium.basicdriver.BBasicDevice;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

public abstract class BTlsDevice
  extends BBasicDevice
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////
  public static final Property userData = newProperty(0,"",null);
  public String getUserData() { return getString(userData); }
  public void setUserData(String v) { setString(userData,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BTlsDevice.class);

  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////
  public BTlsDevice()
  {
    // Replaces the slot flags with HIDDEN so the inherited upload and download actions are not
    // shown.
    this.setFlags(upload,Flags.HIDDEN);
    this.setFlags(download,Flags.HIDDEN);
  }
  
  public IFuture post(Action action, BValue arg, Context cx)
  {
    return super.post(action, arg, cx);
  }

  public boolean isParentLegal(BComponent c)
  {
    // Rejects any other parent, so network() can cast the owning network to BTlsConsole.
    return (c instanceof BTlsConsole) ||(c instanceof BTlsDeviceFolder)?true:false;
  }
  
  /**
   * Marks the device up on every ping, and traces through the network's log when tracing is on.
   */
  public void doPing()
  {
    BTlsConsole net = network();
    if(net.getLog().isTraceOn()) net.getLog().trace(">>> BTlsDevice("+getName()+").doPing.  Default always assumes up.");

    pingOk();
  }

  public BTlsConsole network()
  {
    return (BTlsConsole)getNetwork();
  }

  /**
   * Set to true here; nothing in this class clears it.
   */
  public void setPollSinceLastPingFlag()
  {
    pollSinceLastPingFlag = true;
  }
  
  protected boolean pollSinceLastPingFlag;


}
