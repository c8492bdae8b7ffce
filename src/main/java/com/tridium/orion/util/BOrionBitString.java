package com.tridium.orion.util;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOrionBitString
 *
 */
public abstract class BOrionBitString
        extends BOrionObject
{
    /*+ Bits of this bit string. +*/
    public static final Property bits = newProperty(0, 0, BFacets.make("key", true));


    /** Getter for the bits property. */
    public int getBits() { return getInt(bits); }
    /** Setter for the bits property. */
    public void setBits(int v) { setInt(bits, v, null); }

    /*+ The tags property for this BString. +*/
    public static final Property tags = newProperty(0, "", BFacets.make("width", 512));


    /** Getter for the tags property. */
    public String getTags() { return getString(tags); }
    /** Setter for the tags property. */
    public void setTags(String v) { setString(tags, v, null); }

    /** @return Always return the BOrionBitString type from this orion space. */
    public Type getType() { return getTypeFromSpace(TYPE); }
    /**
     * ORION_TYPE casts this TYPE, so class loading fails with a ClassCastException unless the
     * loaded type is an OrionType.
     */
    public static final Type TYPE = Sys.loadType(BOrionBitString.class);

    /*+ <p>The Orion type for this object.</p> +*/
    public static final OrionType ORION_TYPE = (OrionType)TYPE;
}
