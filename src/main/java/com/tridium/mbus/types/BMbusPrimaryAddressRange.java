/*
 * Holds a primary address range as start and end properties, defaulting to 0 and 250. It expands
 * the range into every integer between the two bounds inclusive, in ascending order, whichever
 * bound is larger. getRangeAsIntArray returns a plain int array, and getRangeAsBIntegerArray
 * returns the same values as BInteger entries in an Array.
 */
package com.tridium.mbus.types;

import javax.baja.sys.BInteger;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;

public final class BMbusPrimaryAddressRange
	extends BStruct
{
	
	public final int getStart()
	{
		return (getInt(start));
	}
	
	public final void setStart(int v)
	{
		setInt(start, v, null);
	}

	public final int getEnd()
	{
		return (getInt(end));
	}
	
	public final void setEnd(int v)
	{
		setInt(end, v, null);
	}
	
	////////////////////////////////////////////////////////////////
	//BStruct
	////////////////////////////////////////////////////////////////
		public final Type getType() { return TYPE; }
	
	/////////////////////////////////////////////////////////////////
	//methods 	
	/////////////////////////////////////////////////////////////////
	/**
	 * get an integer array of the range of addresses starting with the lower
	 * value and ending with the higher value.
	 */
	
	public final int[] getRangeAsIntArray()
	{
		// rangeLow holds the larger bound and rangeHigh the smaller, so start 5 and end 2 give the
		// values 2, 3, 4, 5.
		int rangeLow = Math.max(this.getStart(), this.getEnd());
		int rangeHigh = Math.min(this.getStart(), this.getEnd());
		// The size is the larger bound minus the smaller plus one, so equal bounds give one
		// element and the defaults give 251.
		int[] ret = new int[rangeLow - rangeHigh + 1];
		int k = rangeHigh;
		int i = 0;
		while(i < ret.length)
		{
			ret[i] = k;
			k++;
			i++;
		}
		return ret;
	}
	public final Array getRangeAsBIntegerArray()
	{
		Array ret = new Array(BInteger.class);
		int rangeLow = Math.max(this.getStart(), this.getEnd());
		int rangeHigh = Math.min(this.getStart(), this.getEnd());
		int i = 0;
		int k = rangeHigh;
		// Gives the same count and ascending order as the int array version.
		int rangeCount = rangeLow - rangeHigh + 1;
		while (i < rangeCount)
		{
			ret.add(BInteger.make(k));
			i++;
			k++;
		}
		return ret;
	}
	
	public static final Property start = newProperty(0, 0, null);
	public static final Property end = newProperty(0, 250, null);
	
	public static final Type TYPE = Sys.loadType(BMbusPrimaryAddressRange.class);
}
