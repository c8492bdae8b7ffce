/*
 * Defines a struct type with three string properties, each read and written by passing its static
 * Property to the inherited getString and setString; getType returns the Type built by
 * Sys.loadType for this class.
 */
package com.tridium.bajascript.test.types;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTestStruct extends BStruct {
    public String getMoe() {
        return getString(moe);
    }

    public void setMoe(String s) {
        setString(moe, s, null);
    }

    /**
     * Created with flags 0 and a null default value; the accessors above use it as their key.
     */
    public static final Property moe = newProperty(0, "moe", null);

    public String getLarry() {
        return getString(larry);
    }

    public void setLarry(String s) {
        setString(larry, s, null);
    }

    public static final Property larry = newProperty(0, "larry", null);

    public String getCurly() {
        return getString(curly);
    }

    public void setCurly(String s) {
        setString(curly, s, null);
    }

    public static final Property curly = newProperty(0, "curly", null);

    @Override
    public Type getType() { return TYPE; }
    /**
     * Built once at class initialization and shared by every instance.
     */
    public static final Type TYPE = Sys.loadType(BTestStruct.class);
}
