/*
 * Abstract base for one element of a manufacturer-specific definition. It holds an offset and a
 * length as properties, accepts only a BManuSpecDef as its parent, and exposes that parent through
 * getDef. Decoding goes through getValue, which yields null here and is overridden by concrete
 * elements such as the bit element, which reads the data array at the stored offset.
 */
package com.tridium.mbus.mspec;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@SuppressWarnings("unused")
public abstract class BManuSpecDefElement
	extends BComponent
{
	public int getOffset()
	{
		return getInt(offset);
	}
	
	public void setOffset(int v)
	{ 
		setInt(offset, v, null);
	}

	public int getLength()
	{
		return getInt(length);
	}
	
	public void setLength(int v)
	{
		setInt(length, v, null);
	}
	

////////////////////////////////////////////////////////////////
//BComponent
////////////////////////////////////////////////////////////////
	public Type getType() { return TYPE; }
	/**
	 * This parent check is what lets getDef cast its parent to BManuSpecDef.
	 */
	public boolean isParentLegal(BComponent p) { return (p instanceof BManuSpecDef); }
	public void changed(Property p, Context cx)
	{
		if (isRunning())
		{
						
		}
	}
	
	public BManuSpecDef getDef()
	{
		return (BManuSpecDef)(this.getParent());
	}
	

	
/////////////////////////////////////////////////////////////////
//methods 
////////////////////////////////////////////////////////////////
	
	/**
	 * Assumes that the input array includes all elements,
	 * created from the incoming data.
	 * @param fixedDataHeader
	 */
	
	public BStatusValue getValue(int[] fixedDataHeader)
	{
		return null;
	}

	/**
	 * Both default to 0 and carry a min facet of 0; the bit element uses offset directly as an
	 * index into the data array.
	 */
	public static final Property offset = newProperty(0, 0, BFacets.make("min", BInteger.make(0)));
	public static final Property length = newProperty(0, 0, BFacets.make("min", BInteger.make(0)));

	public static final Type TYPE = Sys.loadType(BManuSpecDefElement.class);
}
