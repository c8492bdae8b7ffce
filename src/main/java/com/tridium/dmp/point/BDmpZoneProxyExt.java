/*
 * Exposes one zone of a panel device as a boolean proxy point, with bypass and reset-bypass
 * actions. checkValue fetches the zone's current state from the device: the point reads true when
 * that state equals the configured zoneState and false otherwise. A null result from the device
 * becomes a read failure naming the zone number. The action handlers do nothing while the zone
 * number is the default -1; otherwise they send it as a three-digit zero-padded string. The static
 * block resolves and registers the Type the same way as the area proxy.
 */
package com.tridium.dmp.point;

import com.tridium.dmp.enums.BZoneEnum;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDmpZoneProxyExt
	extends BDmpProxyExt
{
	public static final Property zoneNumber = newProperty(0,-1,null);
	/**
	 * The state the point tests for; the default is none.
	 */
	public static final Property zoneState = newProperty(0,BZoneEnum.none,null);

	public static final Action bypass = newAction(0,null);
	public static final Action resetBypass = newAction(0,null);

	public static final Type TYPE;

	static
	{
		Class c = BDmpZoneProxyExt.typeClass;
		if (c == null)
		{
			// Array descriptor, so loadClass returns the element class, cached in typeClass.
			BDmpZoneProxyExt.typeClass = c = BDmpZoneProxyExt.loadClass("[Lcom.tridium.dmp.point.BDmpZoneProxyExt;",false);
		}
		TYPE = Sys.loadType(c);
	}

	public int getZoneNumber() { return getInt(zoneNumber); }
	public void setZoneNumber(int v) { setInt(zoneNumber,v,null); }

	public BZoneEnum getZoneState() { return (BZoneEnum)get(zoneState); }
	public void setZoneState(BZoneEnum v) { set(zoneState,v,null); }

	public void bypass() { invoke(bypass,null,null); }
	public void resetBypass() { invoke(resetBypass,null,null); }

	public Type getType() { return TYPE; }

	public void checkValue()
	{
		// A null result means the device has no such zone.
		BZoneEnum ze = getDmpDevice().getZone(getZoneNumber());
		if  (ze != null)
		{
			// Only an exact match with the configured state gives true; any other reported state
			// gives false, not a failure.
			if (ze.equals(getZoneState()))
				readOk(new BStatusBoolean(true));
			else
				readOk(new BStatusBoolean(false));
		}
		else
			readFail(new StringBuffer("Zone Number: ").append(getZoneNumber()).append(" does not exist.").toString());
	}

	public void doBypass()
	{
		if (getZoneNumber() != -1)
		{
			// zone numbers are sent as three digits, zero padded
			String s = new StringBuffer().append(getZoneNumber()).toString();
			// Pads on the left until three characters, e.g. 7 becomes "007" and 42 becomes "042".
			while (s.length() <3)
			{
				s = new StringBuffer("0").append(s).toString();
			}
			getDmpDevice().bypass(BString.make(s));
		}
	}

	public void doResetBypass()
	{
		if (getZoneNumber() != -1)
		{
			// zone numbers are sent as three digits, zero padded
			String s = new StringBuffer().append(getZoneNumber()).toString();
			while (s.length() <3)
			{
				// Same padding as bypass, so the device gets the same zone string for both
				// actions.
				s = new StringBuffer("0").append(s).toString();
			}
			getDmpDevice().resetBypass(BString.make(s));
		}
	}

	static Class typeClass;

	// Loads a class by name; when flag is false the name is an array type and its component type is returned.
	static Class loadClass(String s, boolean flag)
	{
		try
		{
			Class proxyClass = Class.forName(s);
			return flag ? proxyClass : proxyClass.getComponentType();
		}
		catch (ClassNotFoundException cnfx)
		{
			// A missing class surfaces as an error during static initialisation.
			throw new NoClassDefFoundError(cnfx.getMessage());
		}
	}
}
