/*
 * Decodes one boolean from a single byte of incoming data. The byte at the element's offset is
 * masked by two hex-text masks, and the result is tested for any set bit or for all mask bits set,
 * depending on orFlag. Each result carries ok status, and a null data array yields null.
 */
package com.tridium.mbus.mspec;

import com.tridium.mbus.utils.MbusTextUtil;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@SuppressWarnings("unused")
public class BManuSpecDefElementBit
	extends BManuSpecDefElement
{
	public String getBitMask()
	{
		return (getString(bitMask));
	}
	
	public void setBitMask(String v)
	{
		setString(bitMask, v, null);
	}

	public String getByteMask()
	{
		return (getString(byteMask));
	}
	
	public void setByteMask(String v)
	{
		setString(byteMask, v, null);
	}

	public boolean getOrFlag()
	{
		return (getBoolean(orFlag));
	}
	
	public void setOrFlag(boolean v)
	{
		setBoolean(orFlag, v, null);
	}
	
////////////////////////////////////////////////////////////////
//BComponent
////////////////////////////////////////////////////////////////
	public Type getType() { return TYPE; }
	
	
/////////////////////////////////////////////////////////////////
//methods 
////////////////////////////////////////////////////////////////

	public BStatusValue getValue(int[] data)
	{
		if(data == null) return null;
		int mask = 0;
		int temp;
		// Each mask is read from its first two characters as a high and a low hex digit, so "A5"
		// gives 10*16+5 = 165.
		mask = MbusTextUtil.hexCharToInt(getBitMask().charAt(0)) * 16 + MbusTextUtil.hexCharToInt(getBitMask().charAt(1));
		temp = MbusTextUtil.hexCharToInt(getByteMask().charAt(0)) * 16 + MbusTextUtil.hexCharToInt(getByteMask().charAt(1));	
		// The byte at offset is ANDed with both the byte mask and the bit mask, so only bits set
		// in both masks can count.
		temp = temp & data[this.getOffset()];
		temp = temp & mask; 
		// With orFlag, any remaining bit gives true: bitMask "06", byteMask "FF" and data 0x04
		// leave 0x04, which is true here but false in the other branch because 0x04 != 0x06.
		if(this.getOrFlag())
		{
			if (temp == 0)
				return(new BStatusBoolean(false, BStatus.ok));
			else
				return(new BStatusBoolean(true, BStatus.ok));
		}
		else
		{
			// Every bit of the bit mask must survive the masking; a bit mask of "00" leaves temp
			// at 0, equal to the mask, so the result is true for any data.
			if (temp == mask)
				return(new BStatusBoolean(true, BStatus.ok));
			else
				return(new BStatusBoolean(false, BStatus.ok));
		}
	}
	
	/**
	 * Both masks default to "00" with a field width of 2, matching the two characters that
	 * getValue reads.
	 */
	public static final Property bitMask = newProperty(0, "00", BFacets.make("fieldWidth", BInteger.make(2)));
	public static final Property byteMask = newProperty(0, "00", BFacets.make("fieldWidth", BInteger.make(2)));
	public static final Property orFlag = newProperty(0, false, null);
	
	public static final Type TYPE = Sys.loadType(BManuSpecDefElementBit.class);
}
