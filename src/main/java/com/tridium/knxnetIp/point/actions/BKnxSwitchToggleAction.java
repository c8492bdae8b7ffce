/*
 * Action that takes the invoked control point's proxy extension as a KNX proxy extension and
 * passes it to the inherited switch-toggle routine, returning no value to the caller.
 */
package com.tridium.knxnetIp.point.actions;

import com.tridium.knxnetIp.point.BKnxProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BKnxSwitchToggleAction.
 *
 */
public final class BKnxSwitchToggleAction
  extends BKnxSwitchAction
{                                                                          


////////////////////////////////////////////////////////////////
// Constructor 
////////////////////////////////////////////////////////////////
  public BKnxSwitchToggleAction()
  {
  }

////////////////////////////////////////////////////////////////
// Action implementation 
////////////////////////////////////////////////////////////////

  public BValue invoke(BComponent owner, BValue arg)
  {
    BControlPoint pt=invokeCheck(owner,arg);    
    // The cast requires the point's proxy extension to be a BKnxProxyExt; any other kind throws
    // ClassCastException before the toggle routine is reached.
    BKnxProxyExt ext=(BKnxProxyExt) pt.getProxyExt();  
    doSwitchToggle(ext,null);
    // The action declares no result, so callers always receive null.
    return null; //No return value
  }

////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxSwitchToggleAction.class);
}
