package com.tridium.bacnetAws;

import com.tridium.bacnetOws.BLocalBacnetOwsDevice;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is the local device definition for the BACnet Advanced Workstation.
 *
 */
public class BLocalBacnetAwsDevice
        extends BLocalBacnetOwsDevice
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "modelName"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code modelName} property.
	 */
	public static final Property modelName = newProperty(1, "NiagaraAX BACnet Advanced Workstation", null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BLocalBacnetAwsDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public String toString(Context cx)
	{
		return "Local Bacnet Advanced Workstation Device [" + getObjectId() + ']';
	}

	public boolean isParentLegal(BComponent parent)
	{
		// The local device may only be a direct child of an AWS network.
		return (parent instanceof BBacnetAwsNetwork);
	}

	private static final void print(String info)
	{
		System.out.println(info);
	}

	/**
	 * Prints the current time, the next local midnight and the next full hour.
	 */
	public static void main(String args[])
	{
		BAbsTime now = BAbsTime.now();
		long nowMillis = now.getMillis();
		long day = 24 * 60 * 60 * 1000L;
		long hour = 60 * 60 * 1000L;
		// next local midnight and next full hour
		long startToday = (nowMillis + day) - ((nowMillis + now.getTimeZoneOffset()) % day);
		// The hour is aligned to epoch hours, not local ones. At 10:15, now%hour is 900,000,
		// giving now + 2,700,000, which is 11:00. Zones with a half-hour offset land on the half
		// hour.
		long startHour = (nowMillis + hour) - (nowMillis % hour);
		BAbsTime startd = BAbsTime.make(startToday);
		BAbsTime starth = BAbsTime.make(startHour);
		print("   now:" + now + "\nstartd:" + startd + "\nstarth:" + starth);
	}
}
