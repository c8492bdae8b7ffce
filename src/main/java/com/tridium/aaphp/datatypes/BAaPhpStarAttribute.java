package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;
import com.tridium.aaphp.util.AaPhpTextUtil;

import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Addresses one point by sub unit, card, channel, optional sub channel, fundamental type and
 * attribute, and builds the matching aaphp ord text.
 */
public class BAaPhpStarAttribute extends BAaPhpOrd    {
    public static final Property    subUnit     = newProperty(0, 0, BFacets.makeInt(0,255));
    public static final Property    card   = newProperty(0, 0, BFacets.makeInt(0,255));
    public static final Property    channel     = newProperty(0, 0, BFacets.makeInt(0,255));
    /**
     * A value of -1 means there is no sub channel. Otherwise the range is 0..15, so getAaPhpOrd
     * can emit it as a single hex digit.
     */
    public static final Property    subChannel  = newProperty(0, -1, BFacets.makeInt(-1,0x0F));
    public static final Property    fundamentalType  = newProperty(0, BAaPhpDataTypesEnum.sy, null);
    public static final Property   attr  = newProperty(0, "CV", null);
    public static final Property   discoverValue    =  newProperty(5, "", null);
    public static final Property   numericEncodingType = newProperty(67, 0, BFacets.makeInt(null, 0, 255, 16));
    public static final Property   rawDataHex     = newProperty(71, 0L, BFacets.makeInt(null, 0, -1, 16));
  
    static final String COLON_PIPE = ":|";
    /**
     * Every ord built by getAaPhpOrd starts with "aaphp:|channel:".
     */
    static final String PRESET_AAPHP_ORD = "aaphp" + COLON_PIPE + "channel:";


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


    //region Property "subUnit"

    /**
     * Get the {@code subUnit} property.
     * @see #subUnit
     */
    public int getSubUnit() { return getInt(subUnit); }

    /**
     * Set the {@code subUnit} property.
     * @see #subUnit
     */
    public void setSubUnit(int v) { setInt(subUnit,v,null); }

    //endregion Property "subUnit"

    //region Property "card"

    /**
     * Get the {@code card} property.
     * @see #card
     */
    public int getCard() { return getInt(card); }

    /**
     * Set the {@code card} property.
     * @see #card
     */
    public void setCard(int v) { setInt(card,v,null); }

    //endregion Property "card"

    //region Property "channel"

    /**
     * Get the {@code channel} property.
     * @see #channel
     */
    public int getChannel() { return getInt(channel); }

    /**
     * Set the {@code channel} property.
     * @see #channel
     */
    public void setChannel(int v) { setInt(channel,v,null); }

    //endregion Property "channel"

    //region Property "subChannel"

    /**
     * Get the {@code subChannel} property.
     * @see #subChannel
     */
    public int getSubChannel() { return getInt(subChannel); }

    /**
     * Set the {@code subChannel} property.
     * @see #subChannel
     */
    public void setSubChannel(int v) { setInt(subChannel,v,null); }

    //endregion Property "subChannel"

    //region Property "fundamentalType"

    /**
     * Get the {@code fundamentalType} property.
     * @see #fundamentalType
     */
    public BAaPhpDataTypesEnum getFundamentalType() { return (BAaPhpDataTypesEnum)get(fundamentalType); }

    /**
     * Set the {@code fundamentalType} property.
     * @see #fundamentalType
     */
    public void setFundamentalType(BAaPhpDataTypesEnum v) { set(fundamentalType,v,null); }

    //endregion Property "fundamentalType"

    //region Property "attr"

    /**
     * Get the {@code attr} property.
     * @see #attr
     */
    public String getAttr() { return getString(attr); }

    /**
     * Set the {@code attr} property.
     * @see #attr
     */
    public void setAttr(String v) { setString(attr,v,null); }

    //endregion Property "attr"

    //region Property "discoverValue"

    /**
     * Get the {@code discoverValue} property.
     * @see #discoverValue
     */
    public String getDiscoverValue() { return getString(discoverValue); }

    /**
     * Set the {@code discoverValue} property.
     * @see #discoverValue
     */
    public void setDiscoverValue(String v) { setString(discoverValue,v,null); }

    //endregion Property "discoverValue"

    //region Property "numericEncodingType"

    /**
     * Get the {@code numericEncodingType} property.
     * @see #numericEncodingType
     */
    public int getNumericEncodingType() { return getInt(numericEncodingType); }

    /**
     * Set the {@code numericEncodingType} property.
     * @see #numericEncodingType
     */
    public void setNumericEncodingType(int v) { setInt(numericEncodingType,v,null); }

    //endregion Property "numericEncodingType"

    //region Property "rawDataHex"

    /**
     * Get the {@code rawDataHex} property.
     * @see #rawDataHex
     */
    public long getRawDataHex() { return getLong(rawDataHex); }

    /**
     * Set the {@code rawDataHex} property.
     * @see #rawDataHex
     */
    public void setRawDataHex(long v) { setLong(rawDataHex,v,null); }

    //endregion Property "rawDataHex"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BAaPhpStarAttribute.class);

    //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public void changed(Property p, Context cx) {
	    super.changed(p, cx );
	    
	    // Property changes made while the component is not running, such as during load, trigger
	    // no device activity.
	    if(!isRunning()) return;
	
	    // A parent that is not a BAaPhpStarProxyExt throws ClassCastException. A missing parent
	    // gives null and is skipped.
	    BAaPhpStarProxyExt ext = (BAaPhpStarProxyExt) getParent();
	    
	    if (ext != null )  {
	        //if enc type changes then force an update of time, date and CV override
	        if(p == numericEncodingType) {
	            ext.checkTimeAction();
	            ext.checkDateAction();
	            ext.checkCvOverrideAction();
	            }
	    	    
			// if this object changes in basic params we must force a read    
	    	if((p == subUnit) || (p == fundamentalType) || (p == card) ||
	    		    	    (p == channel) || (p == subChannel) || (p == attr) )
	    	        ext.forceRead();
	    	}
	    }

	/**
	 * Address fields must match exactly. For the attribute, an exact match passes, and so does a
	 * blank value on one side against "CV" (any case) on the other. For example, "" and "cv" are
	 * equivalent, but "cv" and "CV" are not, because neither side is blank.
	 */
	public synchronized boolean equivalent(Object o)
	{
	    if(o instanceof BAaPhpStarAttribute)    {
	        BAaPhpStarAttribute ord = (BAaPhpStarAttribute) o;
	        
	        return (ord.getSubUnit() == getSubUnit())
	            && (ord.getFundamentalType() == getFundamentalType())
	            && (ord.getCard() == getCard())
	            && (ord.getChannel() == getChannel())
	            && (ord.getSubChannel() == getSubChannel())
	            && (ord.getAttr().equals(getAttr()) || ((ord.getAttr().trim().length() == 0 && getAttr().equalsIgnoreCase("CV")) || (ord.getAttr().equalsIgnoreCase("CV") && getAttr().trim().length() == 0)) );
	        }
	    // Objects that are not star attributes fall back to the base comparison.
	    return super.equivalent(o);
	    }


	public String toString(Context c){
		return "Type " + getFundamentalType() 
		+ ", Sub Unit " + AaPhpTextUtil.byteToHexString(getSubUnit())
		+ ", Card " + AaPhpTextUtil.byteToHexString(getCard())
		+ ", Channel " + AaPhpTextUtil.byteToHexString(getChannel())
		+ ", SubChannel = " + AaPhpTextUtil.byteToHexString(getSubChannel())
		+ ", AaPhAttr=" +  getAttr()
		+ ", Value=" +  getDiscoverValue();
	}

	/**
	 * Builds "aaphp:|channel:" + address + "|attr:" + attribute. For example, sub unit 1, card 2,
	 * channel 3, no sub channel, type ordinal 4 and attribute "CV" give
	 * "aaphp:|channel:01040203|attr:CV". With sub channel 5, the same address part becomes
	 * "01540203".
	 */
	public String getAaPhpOrd() {

	    StringBuffer result = new StringBuffer(PRESET_AAPHP_ORD);

	    result.append(AaPhpTextUtil.byteToHexString(getSubUnit()));
	    
	    // with a sub channel, its low digit and the type's low digit share one byte
	    if (getSubChannel() >= 0) {
    		// charAt(1) keeps only the low hex digit. That is all a sub channel of 0..15 needs.
    		// The type ordinal on line 371 is also reduced to its low digit.
    		char leadingChar = AaPhpTextUtil.byteToHexString(getSubChannel()).charAt(1);
    		result.append(leadingChar);
    		leadingChar = AaPhpTextUtil.byteToHexString(getFundamentalType().getOrdinal()).charAt(1);
    		result.append(leadingChar);
	    }
	    else {
	    	result.append(AaPhpTextUtil.byteToHexString(getFundamentalType().getOrdinal()));
	    }

	    // pad the card and channel to two digits
	    result.append(AaPhpTextUtil.byteToHexString(getCard()));
	    result.append(AaPhpTextUtil.byteToHexString(getChannel()));
	    
	    result.append('|').append("attr").append(':');

        // The attribute is sized to width 2 by padLeft and then truncate, so it always fills two
        // places after "attr:".
        String extAttr = AaPhpTextUtil.truncate(AaPhpTextUtil.padLeft(getAttr(), (byte)2), 2);
        result.append(extAttr);
	    
	    return result.toString();
	}
    
}
