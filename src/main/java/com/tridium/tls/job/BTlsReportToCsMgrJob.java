/*
 * Runs one fuel data update for a component as a job. doRun only passes the job, as a Runnable, to
 * the network's dispatch. run builds a BFuelDataUpdateParams from the station name and the
 * component and hands it to network.sendFuelDataUpdate. The two-argument constructor sets the
 * device, network and trace flag from the proxy, and run depends on those fields.
 */
package com.tridium.tls.job;

import com.tridium.tls.BTlsConsole;
import com.tridium.tls.BTlsDevice;
import com.tridium.tls.TlsConstants;
import com.tridium.tls.datatypes.BFuelDataUpdateParams;
import com.tridium.tls.point.BTls350StringProxyExt;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTlsReportToCsMgrJob extends BJob implements TlsConstants, Runnable {

   //------------------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------------------

   public BTlsReportToCsMgrJob()
   {
   }

   /**
    * p must be non-null, since its device and that device's network are read here. The trace
    * setting is sampled once, so turning trace on later does not affect this job.
    */
   public BTlsReportToCsMgrJob( BTls350StringProxyExt p, BComponent c)
   {
   	proxy = p;
   	component = c;
   	
   	device = proxy.device();
      network = device.network();
   	debug = network.getLog().isTraceOn();
   }
	
   //------------------------------------------------------------------------
   // Type
   //------------------------------------------------------------------------

   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BTlsReportToCsMgrJob.class);

   //------------------------------------------------------------------------
   // BJob Methods
   //------------------------------------------------------------------------

   public void doRun(Context ctx)
   {
      network.dispatch(this);
   }

	public void doCancel( Context cx )
	{
      // Only a running job moves to canceling; in any other state the call does nothing.
      if (getJobState().isRunning()) setJobState(BJobState.canceling);
	}
	
 	//------------------------------------------------------------------------
 	// Runnable
	// Always run as a dispatcher task to apply fuel data update,
 	//------------------------------------------------------------------------
	
   public void run()
   {
   	if(debug) network.getLog().trace("TlsReportToCsMgrJob... run... entry point");

		BFuelDataUpdateParams param = new BFuelDataUpdateParams();
		
		param.setStationName(Sys.getStation().getStationName());
		param.setUpdateList(component);
		
		// Any Throwable from the send is logged with its stack trace and not rethrown, so nothing
		// propagates out of run to its caller.
		try
		{
			network.sendFuelDataUpdate(param);
		}
		catch (Throwable t)
		{
			network.getLog().error("TlsReportToCsMgrJob exiting... exception="+t);
			t.printStackTrace();
		}
   }
	
   //------------------------------------------------------------------------
   // Attributes
   //------------------------------------------------------------------------

	private BTls350StringProxyExt proxy;
	private BTlsDevice device;
	private BTlsConsole network;
	private BComponent component;
	private boolean debug;

}
