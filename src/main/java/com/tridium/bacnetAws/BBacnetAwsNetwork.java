/*
 * Network component for the AWS BACnet layer. The license is checked once per instance, at start
 * or on the first device-manager job, whichever comes first, and a failure puts the network into a
 * fatal fault. Device-manager requests are dispatched by the argument's type to AWS job classes,
 * and unmatched types go to the parent. Devices are given AWS trend-log and config extensions, and
 * AWS device and folder types are reported for creation.
 */
package com.tridium.bacnetAws;

import com.tridium.bacnetAws.datatypes.BBackupConfig;
import com.tridium.bacnetAws.datatypes.BCommControlConfig;
import com.tridium.bacnetAws.datatypes.BReinitializeDeviceConfig;
import com.tridium.bacnetAws.datatypes.BRestoreConfig;
import com.tridium.bacnetAws.history.BBacnetAwsHistoryDeviceExt;
import com.tridium.bacnetAws.job.BBackupJob;
import com.tridium.bacnetAws.job.BDeviceCommControlJob;
import com.tridium.bacnetAws.job.BReinitializeDeviceJob;
import com.tridium.bacnetAws.job.BRestoreJob;
import com.tridium.bacnetOws.BBacnetOwsNetwork;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnetAws.config.BBacnetAwsConfigDeviceExt;
import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *BBacnetAwsNetwork is the network parent for remote devices.
 *
 */
public class BBacnetAwsNetwork
		extends BBacnetOwsNetwork
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


	////////////////////////////////////////////////////////////////
	// Property "localDevice"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code localDevice} property.
	 */
	public static final Property localDevice = newProperty(0, new BLocalBacnetAwsDevice(), null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BBacnetAwsNetwork.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
    //////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////

    /**
     * No-arg constructor.
     */
    public BBacnetAwsNetwork()
    {
        super();
    }

    /**
     * equals is reduced to identity, so only this one instance equals it; toString gives a fixed
     * label.
     */
    public static final Context jobContext = new BasicContext()
    {
        public final boolean equals(Object obj)
        {
            return ((this == obj) ? true : false);
        }

        public final String toString()
        {
            return "BacnetAws:jobContext";
        }
    };

	public void started()
		throws Exception
	{
		super.started();
		// The check runs after base startup; a failure calls configFatal rather than throwing out
		// of started.
		checkLicense();
	}

	protected void setDeviceExt(BBacnetDevice device)
	{
		// An extension is replaced only when it is not already the AWS type, so existing AWS
		// extensions and their contents are kept.
		if (!(device.getTrendLogs() instanceof BBacnetAwsHistoryDeviceExt))
			device.setTrendLogs(new BBacnetAwsHistoryDeviceExt());

		if (!(device.getConfig() instanceof BBacnetAwsConfigDeviceExt))
			device.setConfig(new BBacnetAwsConfigDeviceExt());
	}

	public BOrd doSubmitDeviceManagerJob(BValue arg, Context c)
	{
		// A failed license check sets the fatal fault, so the next test returns null and no job is
		// submitted.
		checkLicense();
		if (isFatalFault())
		{
			return null;
		}
		else
		{
			Type type = arg.getType();
			// Each matching branch returns, so the tests act as one chain in this order; any other
			// type falls through to the superclass.
			if (type.is(BCommControlConfig.TYPE))
				return new BDeviceCommControlJob(this, (BCommControlConfig)arg).submit(c);
			else if (type.is(BReinitializeDeviceConfig.TYPE))
				return new BReinitializeDeviceJob(this, (BReinitializeDeviceConfig)arg).submit(c);
			if (type.is(BBackupConfig.TYPE))
				return new BBackupJob(this, (BBackupConfig)arg).submit(c);
			if (type.is(BRestoreConfig.TYPE))
				return new BRestoreJob(this, (BRestoreConfig)arg).submit(c);
			else
				return super.doSubmitDeviceManagerJob(arg, c);
		}
	}


	public Type getDeviceType()
	{
		return BBacnetAwsDevice.TYPE;
	}

	public Type getDeviceFolderType()
	{
		return BBacnetAwsDeviceFolder.TYPE;
	}

	protected Feature getAwsLicenseFeature()
	{
		return Sys.getLicenseManager().getFeature("tridium", "bacnetAws");
	}

	private final void checkLicense()
	{
		// licenseChecked is set in finally even when the check throws, so a failed license is
		// logged and faulted only once, not on every job.
		if(licenseChecked) return;
		try
		{
			Feature f;
			// A null feature skips the check, and the network is treated as licensed.
			if ((f = getAwsLicenseFeature()) != null)
			{
				f.check();
			}
		}
		catch (Exception e)
		{
			getLog().error("Unlicensed: " + this.toPathString(), e);
			configFatal("Unlicensed: " + e);
		}
		finally
		{
			licenseChecked = true;
		}
	}

	private boolean licenseChecked = false;

	/**
	 * Return true
	 */
	public boolean isAws()
	{
		return true;
	}

	public AgentList getAgents(Context cx)
	{
		AgentList agents = super.getAgents(cx);
		// Only the OWS manager is removed here; the device folder also removes the generic BACnet
		// device manager.
		agents.remove("bacnetOws:BacnetOwsDeviceManager");
		return agents;
	}
}
