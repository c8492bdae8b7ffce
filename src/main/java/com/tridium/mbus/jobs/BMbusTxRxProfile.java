package com.tridium.mbus.jobs;

import com.tridium.mbus.comm.MBusTxTimings;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BMbusTxRxProfile models the various options around M-Bus Rx / Tx Configuration
 */
public class BMbusTxRxProfile extends BStruct
{
  /*- retryCount property -*/
  public static final Property retryCount = newProperty(0, 2, null);

  /**
   * Get number of message retries in a failed transmission.
   */
  public int getRetryCount() { return getInt(retryCount); }

  /**
   * Set number of message retries in a failed transmission.
   */
  public void setRetryCount(int v) { setInt(retryCount, v, null); }

  /*- interMessageDelay property -*/
  public static final Property interMessageDelay = newProperty(0, BRelTime.make(200L),
      BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(0L), "max", BRelTime.SECOND));

  /**
   * Get additional delay to be added between sending messages.
   */
  public BRelTime getInterMessageDelay() { return (BRelTime) get(interMessageDelay); }

  /**
   * Set Inter-message delay.
   */
  public void setInterMessageDelay(BRelTime v) { set(interMessageDelay, v, null); }

  /*- responseTimeout property -*/
  public static final Property responseTimeout = newProperty(0, BRelTime.make(BRelTime.SECOND.getMillis() * 12L),
      BFacets.make("showMilliseconds", BBoolean.TRUE));

  /**
   * Get response timeout.
   */
  public BRelTime getResponseTimeout() { return (BRelTime) get(responseTimeout); }

  /**
   * Set response timeout.
   */
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  /*- initialisationDelay property -*/
  public static final Property initialisationDelay = newProperty(0, BRelTime.makeSeconds(1),
      BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(0L), "max", BRelTime.make(100000L)));

  /**
   * Get initialisation delay. 
   */
  public BRelTime getInitialisationDelay() { return (BRelTime) get(initialisationDelay); }

  /**
   * Set initialisation delay. 
   */
  public void setInitialisationDelay(BRelTime v) { set(initialisationDelay, v, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * Use the get methods to retrieve this object's Type.
   */
  public static final Type TYPE = Sys.loadType(BMbusTxRxProfile.class);
  
  ////////////////////////////////////////////////////////////////
  // Methods to build MBusTxTimings
  ////////////////////////////////////////////////////////////////
  /**
   * Return an MBusTxTimings object based on the timing properties
   */
  public MBusTxTimings getMBusTxTimings()
  {
    // Builds the timings from the current property values, so later property edits do not reach a
    // timings object that was already built.
    MBusTxTimings txTimings = new MBusTxTimings();
    // Only this delay is stored as a plain millisecond count. The default of 200 ms gives 200, and
    // the facets keep it between 0 and 1000.
    txTimings.intermessageDelay = getInterMessageDelay().getMillis();
    txTimings.retryTransmission = getRetryCount();
    // The response timeout and initialisation delay are passed as BRelTime. The default response
    // timeout is 12 x 1000 = 12000 ms.
    txTimings.responseTimeout = getResponseTimeout();
    txTimings.initalisationDelay = getInitialisationDelay();
    return txTimings;
  }
  
  /**
   * Standard timings 
   */
  public static MBusTxTimings getStandardMBusTxTimings()
  {
    // These fixed values ignore the properties. The 300 ms inter-message delay is above the 200 ms
    // property default. The response timeout is 2 s here against the 12 s default.
    MBusTxTimings txTimings = new MBusTxTimings();
    txTimings.intermessageDelay = 300;
    txTimings.retryTransmission = 2;
    txTimings.responseTimeout = BRelTime.makeSeconds(2);
    txTimings.initalisationDelay = BRelTime.SECOND;
    return txTimings;    
  }
  
  /**
   * Slow communication timings 
   */
  public static MBusTxTimings getSlowMBusTxTimings()
  {
    // Differs from the standard timings only in waiting longer: a 10 s response timeout and a 5 s
    // initialisation delay. The same 300 ms gap and 2 retries are kept.
    MBusTxTimings txTimings = new MBusTxTimings();
    txTimings.intermessageDelay = 300;
    txTimings.retryTransmission = 2;
    txTimings.responseTimeout = BRelTime.makeSeconds(10);
    txTimings.initalisationDelay = BRelTime.makeSeconds(5);
    return txTimings;    
  }    
 
}
