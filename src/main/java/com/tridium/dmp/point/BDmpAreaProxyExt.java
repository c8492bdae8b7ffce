/*
 * Exposes one area of a panel device as a boolean proxy point with arm and disarm actions.
 * checkValue asks the device from getDmpDevice for the state of the configured area and reports it
 * as an OK boolean, or as a read failure when the device returns null. The arm and disarm handlers
 * do nothing while the area number is the default -1; otherwise they send it as a two-digit
 * string. The static block resolves the class through loadClass and registers its Type.
 */
package com.tridium.dmp.point;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDmpAreaProxyExt
	extends BDmpProxyExt
{
	/**
	 * Defaults to -1, which the arm and disarm handlers treat as unset and ignore.
	 */
	public static final Property areaNumber = newProperty(0,-1,null);

	public static final Action armArea = newAction(0,null);
	public static final Action disarmArea = newAction(0,null);

	public static final Type TYPE;

	static
	{
		Class c = BDmpAreaProxyExt.typeClass;
		if (c == null)
		{
			// The name is an array descriptor, so loadClass returns its element class; the result
			// is cached in typeClass.
			BDmpAreaProxyExt.typeClass = c = BDmpAreaProxyExt.loadClass("[Lcom.tridium.dmp.point.BDmpAreaProxyExt;",false);
		}
		TYPE = Sys.loadType(c);
	}

	public int getAreaNumber() { return getInt(areaNumber); }
	public void setAreaNumber(int v) { setInt(areaNumber,v,null); }

	public void armArea() { invoke(armArea,null,null); }
	public void disarmArea() { invoke(disarmArea,null,null); }

	public Type getType() { return TYPE; }

	public void checkValue()
	{
		// A null result means the device has no such area.
		Boolean b = getDmpDevice().getArea(getAreaNumber());
		if (b != null)
		{
			readOk(new BStatusBoolean(b.booleanValue()));
		}
		else
			readFail(new StringBuffer("Area Number: ").append(getAreaNumber()).append(" does not exist.").toString());
	}

	public void doArmArea()
	{
		if (getAreaNumber() != -1)
		{
			// area numbers are sent as two digits, zero padded
			String s = new StringBuffer().append(getAreaNumber()).toString();
			// Pads on the left until two characters, e.g. 5 becomes "05"; 12 is sent unchanged.
			while (s.length() <2)
			{
				s = new StringBuffer("0").append(s).toString();
			}
			getDmpDevice().armAreas(BString.make(s));
		}
	}

	public void doDisarmArea()
	{
		if (getAreaNumber() != -1)
		{
			// area numbers are sent as two digits, zero padded
			String s = new StringBuffer().append(getAreaNumber()).toString();
			while (s.length() <2)
			{
				// Same padding as arming, e.g. 3 becomes "03".
				s = new StringBuffer("0").append(s).toString();
			}
			getDmpDevice().disarmAreas(BString.make(s));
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
			// Turns the checked exception into an error, so a missing class fails static
			// initialisation.
			throw new NoClassDefFoundError(cnfx.getMessage());
		}
	}
}
