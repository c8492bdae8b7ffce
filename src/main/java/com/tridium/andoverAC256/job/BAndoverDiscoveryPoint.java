package com.tridium.andoverAC256.job;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAndoverDiscoveryPoint extends BStruct {

/*------------ Baja Struct that represents an Andover Discovery Point  ------------- */

    public BAndoverDiscoveryPoint() {

    }

    /**
     * Same as the four-argument constructor, but with empty point notes.
     */
    public BAndoverDiscoveryPoint(String assignedNativeName, String ValueString, String origin) {
        setAssignedName(assignedNativeName);
        setValueString(ValueString);
        setOrigin(origin);
        setPointNotes("");
    }

    public BAndoverDiscoveryPoint(String assignedNativeName, String ValueString, String origin, String pointNotes) {
        setAssignedName(assignedNativeName);
        setValueString(ValueString);
        setOrigin(origin);
        setPointNotes(pointNotes);
    }

    /*----------------------------------------------------------*/
    /* property management */
    /*----------------------------------------------------------*/
    public String getAssignedName() {
        return getString(assignedName);
    }

    public void setAssignedName(String val) {
        setString(assignedName, val, null);
    }

    /**
     * Unlike the other slots, this one defaults to null rather than an empty string.
     */
    public static final Property assignedName = newProperty(0, "F1", null);


    /**
     * Get the {@code valueString} property.
     * See {@link #valueString} for a description of the property.
     * @return property value as a String
     */
    public String getValueString() {
        return getString(valueString);
    }

    /**
     * Set the {@code valueString} property.
     * See {@link #valueString} for a description of the property.
     * @param val - property value as a String
     */
    public void setValueString(String val) {
        setString(valueString, val, null);
    }

    /**
     * Slot for the {@code valueString} property.
     * @see #getValueString
     * @see #setValueString
     */
    public static final Property valueString = newProperty(0, "", null);


    /**
     * Get the {@code origin} property.
     * See {@link #origin} for a description of the property.
     * @return property value as a String
     */
    public String getOrigin() {
        return getString(origin);
    }

    /**
     * Set the {@code origin} property.
     * See {@link #origin} for a description of the property.
     * @param val - property value as a String
     */
    public void setOrigin(String val) {
        setString(origin, val, null);
    }

    /**
     * Slot for the {@code origin} property.
     * @see #getOrigin
     * @see #setOrigin
     */
    public static final Property origin = newProperty(0, "", null);


    /**
     * Get the {@code pointNotes} property.
     * @return property value as a String
     */
    public String getPointNotes() {
        return getString(pointNotes);
    }

    /**
     * Set the {@code pointNotes} property.
     * @param val - property value as a String
     */
    public void setPointNotes(String val) {
        setString(pointNotes, val, null);
    }

    /**
     * Slot for the {@code pointNotes} property.
     */
    public static final Property pointNotes = newProperty(0, "", null);


    /*----------------------------------------------------------*/
    /* type management */
    /*----------------------------------------------------------*/


    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE;

    static Class pointClass;
    static
    {
        Class pointClass1;
        pointClass1 = pointClass;
        // pointClass is assigned only here, so it is always null on the first and only run of this
        // block.
        if (pointClass1 == null) {
            Class pointClass2;
            // The array descriptor names this class as its component type, and loadClass with
            // reflective false unwraps it, so this resolves to BAndoverDiscoveryPoint itself.
            pointClass2 = (pointClass = loadClass("[Lcom.tridium.andoverAC256.job.BAndoverDiscoveryPoint;", false));

            pointClass1 = pointClass2;
        }
        // TYPE must be assigned exactly once here because it is final; getType depends on it.
        TYPE = Sys.loadType(pointClass1);
    }

    /**
     * When reflective is false, className must be an array descriptor; the component type is
     * returned, and a non-array name would return null.
     */
    static Class loadClass(String className, boolean reflective) {
        Class clz;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an Error so that a lookup failure aborts static initialization instead
            // of leaving TYPE unset.
            throw new NoClassDefFoundError(ex.getMessage());
        }
        if (!reflective)
            clz = clz.getComponentType();

        return clz;
    }
}
