package com.tridium.orion.util;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOrionEnum
 *
 */
public abstract class BOrionEnum
        extends BOrionObject
{
    /*+ Ordinal of this object +*/
    public static final Property ordinal = newProperty(0, 0, BFacets.make("key", true));


    /** Getter for the ordinal property. */
    public int getOrdinal() { return getInt(ordinal); }
    /** Setter for the ordinal property. */
    public void setOrdinal(int v) { setInt(ordinal, v, null); }

    /*+ The tag property for this BString. +*/
    public static final Property tag = newProperty(0, "", BFacets.make("width", 512));


    /** Getter for the tag property. */
    public String getTag() { return getString(tag); }
    /** Setter for the tag property. */
    public void setTag(String v) { setString(tag, v, null); }

    /** @return Always return the BOrionEnum type from this orion space. */
    public Type getType() { return getTypeFromSpace(TYPE); }
    /**
     * ORION_TYPE casts this TYPE, so it must load as an OrionType or class initialisation throws.
     */
    public static final Type TYPE = Sys.loadType(BOrionEnum.class);

    /*+ <p>The Orion type for this object.</p> +*/
    public static final OrionType ORION_TYPE = (OrionType)TYPE;

    /** Null Constructor. */
    public BOrionEnum () {}

    /** Ctor that takes a BEnum value */
    public BOrionEnum(BEnum enumValue)
    {
        // enumValue is dereferenced, so a null enumValue throws NullPointerException; ordinal and
        // tag are copied from the same value, so they describe one enum entry.
        setOrdinal(enumValue.getOrdinal());
        setTag(enumValue.getTag());
    }
}
