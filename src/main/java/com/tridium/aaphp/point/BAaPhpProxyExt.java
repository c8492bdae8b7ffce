/*
 * Abstract base for AaPhp proxy-point extensions that keeps the point's AaPhp ord and poll
 * frequency and routes reads and writes to the device. A forced read is queued on the network's
 * async queue and later calls poll. Poll returns at once while the point is unoperational and
 * otherwise hands off to the pollForData hook, which does nothing here. A forced write calls write
 * with a null context. Helpers derive the read/write mode from the parent point and the wire
 * address from the device through its network.
 */
package com.tridium.aaphp.point;

import com.tridium.aaphp.BAaPhpDevice;
import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.datatypes.BAaPhpDefaultOrd;
import com.tridium.aaphp.datatypes.BAaPhpOrd;
import com.tridium.aaphp.messages.AaPhpMessageConst;
import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.control.BIWritablePoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base proxy extension
 *
 */
public abstract class BAaPhpProxyExt extends BBasicProxyExt implements BIBasicPollable, AaPhpMessageConst {

  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  /**
   * AaPhp object Identifier
   */
  public static final Property aaPhpOrd = newProperty(0, BAaPhpDefaultOrd.make("aaphp:|"), null);
  public static final Property pollFrequency = newProperty(0,BPollFrequency.normal,null);

  ////////////////////////////////////////////////////////////////
  // Property accessors
  ////////////////////////////////////////////////////////////////

	/**
	 * Get the AaPhpOrd property.  This provides access to the
	 * vendor specific part of navOrd for a proxy point.
	 */
  public BAaPhpOrd getAaPhpOrd() { return (BAaPhpOrd)get(aaPhpOrd); }

	/**
	 * Set the AaPhpOrd property.
	 */
  public void setAaPhpOrd(BAaPhpOrd v) { set(aaPhpOrd, v, null); }

	/**
	 * Get the AaPhp poll frequency property.
	 */
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  public static final Action forceRead = newAction(0,null);
  public static final Action forceWrite = newAction(0,null);

  /**
   * Goes through invoke so the action framework runs doForceRead rather than calling poll
   * directly.
   */
  public void forceRead() { invoke(forceRead, null, null); }

  public void forceWrite() { invoke(forceWrite, null, null); }
  
  ////////////////////////////////////////////////////////////////
  // Action handlers
  ////////////////////////////////////////////////////////////////

  public void doForceRead() {
    System.out.println("doForceRead()");
    // The poll is posted to the network's async queue, so it runs later and not on the thread that
    // invoked the action.
    getAaPhpNetwork().postAsync( new Runnable() {
      public final void run() { poll(); } } );
  }

  /**
   * Writes with a null context. Any exception is printed and rethrown, so the action
   * reports failure.
   */
  public void doForceWrite() {
  	// The wrapping in RuntimeException lets a checked exception from write leave a handler that
  	// declares none.
  	try{
    		    write(null);
  	} catch (Exception e) {
  		e.printStackTrace();
  		throw new RuntimeException(e);
  		}
  	}

  ////////////////////////////////////////////////////////////////
  // Poll
  ////////////////////////////////////////////////////////////////

  public void poll()  {
    // Unoperational points never reach pollForData, so overriding subclasses need not repeat this
    // check.
    if (isUnoperational()) return;
    pollForData();
  }

  /**
   * Hook for subclasses to do the actual read; left empty, poll has no effect beyond the status
   * check.
   */
  protected void pollForData() {
  }

  ////////////////////////////////////////////////////////////////
  // Proxy Point Helpers
  ////////////////////////////////////////////////////////////////

  protected boolean isBoolean() { return getParentPoint().getOutStatusValue() instanceof BStatusBoolean; }
  /**
   * These checks test the class of the parent point's current out value, so they need a parent
   * point to be present.
   */
  protected boolean isNumeric() { return getParentPoint().getOutStatusValue() instanceof BStatusNumeric; }
  protected boolean isString()  { return getParentPoint().getOutStatusValue() instanceof BStatusString; }
  protected boolean isEnum()    { return getParentPoint().getOutStatusValue() instanceof BStatusEnum; }

  ////////////////////////////////////////////////////////////////
  // Convenience access
  ////////////////////////////////////////////////////////////////

  // make strongly-typed accessors for proxy parent and device
  public final BAaPhpNetwork getAaPhpNetwork() { return (BAaPhpNetwork)getNetwork(); }
  public final BAaPhpDevice getAaPhpDevice() { return (BAaPhpDevice)getDevice(); }
  public final BAaPhpPointDeviceExt getAaPhpPointDeviceExt() { return (BAaPhpPointDeviceExt)getDeviceExt(); }
  public Type getDeviceExtType() { return BAaPhpPointDeviceExt.TYPE; }

  /**
   * A parent implementing BIWritablePoint gives readWrite; any other parent, null included, gives
   * readonly.
   */
  public BReadWriteMode getMode() {
    if (getParent() instanceof BIWritablePoint)
      return BReadWriteMode.readWrite;
    return BReadWriteMode.readonly;
  }
  
  public int getDeviceAddress() {
	// The device's own address is not returned directly but is passed through its network's
	// translateAddress.
	BAaPhpNetwork net = (BAaPhpNetwork) getAaPhpDevice().getNetwork();
	return net.translateAddress(getAaPhpDevice().getAddress() );
  }

  Log getLog() {
    try {
      // If the lookup or cast of the network throws, the exception is dropped and the fixed named
      // log below is returned.
      return getAaPhpNetwork().getLog();
    }
    catch (Exception e) {}
    
    return Log.getLog("pup.x");
  }

}
