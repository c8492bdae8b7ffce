package com.tridium.andoverAC256;

import com.tridium.andoverAC256.job.BAndoverRunScriptJob;

import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverScript is a child of a BAndoverDevice.
 *
 */
public class BAndoverScript extends BComponent
{
////////////////////////////////////////////////////////////////
// Property script
////////////////////////////////////////////////////////////////
  /**
   * Slot for the script property.
   *
   */
  public static final Property script = newProperty(0,"DOM 0",
    BFacets.make("multiLine",BBoolean.TRUE));

  /**
   * Get the script property.
   *
   */
  public String getScript() { return getString(script); }

  /**
   * Set the script property.
   *
   */
  public void setScript(String v) { setString(script,v,null); }

////////////////////////////////////////////////////////////////
// Property scriptResults
////////////////////////////////////////////////////////////////
  /**
   * Slot for the scriptResults property.
   *
   */
  public static final Property scriptResults = newProperty(3,"",
    BFacets.make("multiLine",BBoolean.TRUE));

  /**
   * Get the scriptResults property.
   *
   */
  public String getScriptResults() { return getString(scriptResults); }

  /**
   * Set the scriptResults property.
   *
   */
  public void setScriptResults(String v) { setString(scriptResults,v,null); }

////////////////////////////////////////////////////////////////
// Property responseTimeout
////////////////////////////////////////////////////////////////
  /**
   * Slot for the responseTimeout property.
   *
   */
  public static final Property responseTimeout = newProperty(0,BRelTime.makeSeconds(10),null);

  /**
   * Get the responseTimeout property.
   *
   */
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }

  /**
   * Set the responseTimeout property.
   *
   */
  public void setResponseTimeout(BRelTime v) { set(responseTimeout,v,null); }

////////////////////////////////////////////////////////////////
// Action run
////////////////////////////////////////////////////////////////
  /**
   * Slot for the run action.
   *
   */
  public static final Action run = newAction(0,null);

  /**
   * Invoke the run action.
   *
   */
  public void run() { invoke(run,null,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverScript.class);

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  BAndoverDevice device;
  /**
   * This holds the most recent job, so doRun() can refuse to start a second one while it is still
   * running. It stays null until the first run.
   */
  BAndoverRunScriptJob scriptJob;

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  @Override
  public void started() throws Exception
  {
    // The base start-up runs first. The parent is captured afterwards.
    super.started();
    // The cast relies on the parent being a BAndoverDevice, which isParentLegal() enforces. Until
    // started() runs, device is null.
    device = (BAndoverDevice)getParent();
  }

////////////////////////////////////////////////////////////////
// Naviagation
////////////////////////////////////////////////////////////////

  /** Use this to determine the correct network type. */
  public Type getNetworkType()
  {
    return BAndoverNetwork.TYPE;
  }

  /** Return the parent network. */
  public BAndoverNetwork andoverNetwork()
  {
    // This depends on device having been set in started(). Calling it earlier throws
    // NullPointerException.
    return device.andoverNetwork();
  }

  /** Return the parent device. */
  public BAndoverDevice getDevice()
  {
    // This is null until the component has started.
    return device;
  }
  
////////////////////////////////////////////////////////////////
// Logging
////////////////////////////////////////////////////////////////

  public Log getAcLog()
  {
    // Scripts share their network's log, so every script on a network writes to that network's
    // ac256 log.
    return andoverNetwork().getAcLog();
  }

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////

  /** Only BAndoverDevice is a legal parent. */
  public boolean isParentLegal(BComponent parent)
  {
    // Type.is() also accepts subclasses of BAndoverDevice, not just the exact type.
    return parent.getType().is(BAndoverDevice.TYPE);
  }       

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////
  
  public void doRun(Context cx)
  {
    // Don't submit job if device not initialize
    if (!device.getCommInitialized())
      return;
    
    // Only one job runs per script. A run request that arrives while the previous job is
    // incomplete is dropped without notice.
    if (scriptJob == null || scriptJob.getJobState().isComplete())
    {
      // A fresh job is created for each run, because a completed job is not reused.
      scriptJob = new BAndoverRunScriptJob(this);
      scriptJob.submit(cx);
    }
  }
  
}
