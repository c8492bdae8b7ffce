/*
 * Base proxy extension for TLS points: it reports its read-write mode from its parent point and
 * gates polls by a minimum interval. It also turns the readData and clearData actions into
 * requests posted to the console network's write queue. Those requests later call back readDataNow
 * and clearDataNow on this ext, which do nothing at this level, so subclasses supply the actual
 * exchange. Logging and tracing route from device() to network() to the network's log. This means
 * the ext must sit under a BTlsDevice whose network is reachable.
 */
package com.tridium.tls.point;

import com.tridium.basicdriver.point.BBasicProxyExt;
import com.tridium.basicdriver.util.BIBasicPollable;
import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.messages.Tls350Response;
import com.tridium.tls.messages.TlsMessageConst;
import com.tridium.tls.util.ClearDataAsyncRequest;
import com.tridium.tls.util.ReadDataAsyncRequest;

import javax.baja.control.BIWritablePoint;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTlsProxyExt
 *
 */
  public abstract class BTlsProxyExt  extends BBasicProxyExt 
    implements TlsMessageConst, BIBasicPollable
  {      

////////////////////////////////////////////////////////////////
// Property "pollFrequency"
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>pollFrequency</code> property.
   * @see #getPollFrequency
   * @see #setPollFrequency
   */
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);
    
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }
    
////////////////////////////////////////////////////////////////
// Action "readData"
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>readData</code> action.
   * @see #readData()
   */
  public static final Action readData = newAction(0, null);
    
  /**
   * Invoke the <code>readData</code> action.
   * @see #readData
   */
  public void readData() { invoke(readData, null, null); }
    
////////////////////////////////////////////////////////////////
// Action "clearData"
////////////////////////////////////////////////////////////////
    
  /**
   * Slot for the <code>clearData</code> action.
   * @see #clearData()
   */
  public static final Action clearData = newAction(0, null);
    
  /**
   * Invoke the <code>clearData</code> action.
   * @see #clearData
   */
  public void clearData() { invoke(clearData, null, null); }

    public BTlsProxyExt()                 
    {
    }

    
    public static final Type TYPE = Sys.loadType(BTlsProxyExt.class);
    
			////////////////////////////////////////////////////////////////
			// Type
			////////////////////////////////////////////////////////////////
			
			public Type getType() { return TYPE; }
			
		  /**
		   * Pairs this proxy ext with BTlsPointDeviceExt as the device extension type it belongs
		   * under.
		   */
		  public Type getDeviceExtType()
		  {
		    return BTlsPointDeviceExt.TYPE;
		  }

		  /**
		   * Read-write only when the parent point implements BIWritablePoint; any other parent
		   * yields readonly.
		   */
		  public BReadWriteMode getMode()
		  {
		    if (getParent() instanceof BIWritablePoint)
		    {
		      return BReadWriteMode.readWrite;
		    }
		    else
		    {
		      return BReadWriteMode.readonly;
		    }
		  }

  /**
   * Returns true and stamps lastPollTicks only when at least minPollInterval ms have passed since
   * the last accepted poll; zero means never poll. Example: interval 5000, last accepted at 10000,
   * now 12000: 2000 < 5000, so it returns false and traces 3000 ms to go; at 15000 or later it
   * returns true and the stamp moves to that time.
   */
  public boolean pollIntervalCheck(long minPollInterval)
  {
    // Check trace option
    boolean isTraceOn = (isTraceOn() && device().getUserData().indexOf("poll")!=-1 );
    if (isTraceOn) getLog().trace(device().getName() + " : " + getParentPoint().getName()+
          " :pollIntervalCheck... check for minimumPollInterval");
    // Check whether poll interval should be checked at all
    if (minPollInterval == 0)
    {
      if (isTraceOn) getLog().trace(device().getName() + " : " + getParentPoint().getName()+
          " :pollIntervalCheck... minimumPollInterval set for never poll");
      return false;
    }
    long tks = System.currentTimeMillis();
    // Check the minimum interval
    if ((minPollInterval != 0) && ((tks - lastPollTicks) < minPollInterval))
    {
      if (isTraceOn)
      {
        long msecsToNext = minPollInterval - (tks - lastPollTicks);
        getLog().trace(device().getName() + " : " + getParentPoint().getName()+
           " :pollIntervalCheck... msec til next pollIntervalCheck="+msecsToNext);
      }
      return false;
    }
    // The stamp is taken only when the check passes, so rejected checks don't push the next
    // allowed poll further away.
    lastPollTicks = tks;
    return true;
  }

	/**
	 * Millisecond clock time of the last accepted poll; it starts at 0, so the first check after
	 * creation passes for any positive interval smaller than the current clock reading.
	 */
	protected long lastPollTicks;

    public void setValue(Tls350Response response) 
    {
      
    }
    
    public void doWrite(BStatusValue out) 
    {
      
    }
    
    public void changed(Property property, Context context)
    {
      super.changed(property, context);
      
      if (!isRunning())
      {
        return;
      }
    }

    public String toString(Context cx) 
    {
      // Appends the parent point's name to the base text so exts can be told apart in logs.
      return super.toString(cx)+ ' '+ getParent().getName();
    }
    
    public void writeFail(String cause)
    {
      // Pings the device before the base failure handling, so a failed write also triggers a
      // device ping.
      getDevice().ping();
      super.writeFail(cause);
    }
   
    ////////////////////////////////////////////////////////////////
    // Access
    ////////////////////////////////////////////////////////////////
    
    public BTlsDevice device() { return (BTlsDevice) getDevice(); }
    
    /** Get the parent network */
    protected BTlsConsole network() 
    { 
      return device().network(); 
    }
    
    /** Check trace on */
    protected boolean isTraceOn()
    {
      return getLog().isTraceOn();
    }

    /** Get log */
    public Log getLog()
    {
      // The log comes from the network, so all exts under one console share a single log and trace
      // setting.
      return network().getLog();
    }
    
    ////////////////////////////////////////////////////////////////
    // Polling
    ////////////////////////////////////////////////////////////////
    
    /** 
     * No auto polling on TLS.
     */
    public void poll() 
    {
    }

    ////////////////////////////////////////////////////////////////
    // Action Support
    ////////////////////////////////////////////////////////////////
    
    public void doReadData(Context cx) throws Exception
    {
      BTlsConsole network = network();

      if (isTraceOn())
      {
        getLog().trace(device().getName() + " : " + getParentPoint().getName()+
            " :readData");
      }
      
      // Queued rather than run here, so the exchange happens when the network drains its write
      // queue. The request later calls readDataNow, and requests for the same ext compare equal,
      // so a backed-up queue can coalesce them.
      network.postWrite(new ReadDataAsyncRequest(this));
    }

    public void doClearData(Context cx) throws Exception
    {
      BTlsConsole network = network();

      if (isTraceOn())
      {
        getLog().trace(device().getName() + " : " + getParentPoint().getName()+
            " :clearData");
      }
      
      // Same path as readData, but the request calls clearDataNow later; a failure there is only
      // printed, with no readFail.
      network.postWrite(new ClearDataAsyncRequest(this));      
    }

    /**
     * Sends this ext's report request and records the reply. It does nothing at this level.
     */
    public void pollForDataNow()
    {
    }

    /**
     * Called by ReadDataAsyncRequest from the queue; any exception thrown here is reported through
     * readFail. Empty at this level.
     */
    public void readDataNow()
    {
     
    }
    
    
    /**
     * Called by ClearDataAsyncRequest from the queue; empty at this level.
     */
    public void clearDataNow()
    {
      
    }    
  }
