package com.tridium.aaphp.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Source and destination for one file transfer.
 */
public class BAaPhpSendFileParam extends BStruct   {

    /**
     * The source starts as BOrd.NULL until it is set. The allowLocalAccess facet is carried with
     * the property for its editor.
     */
    public static final Property    source          = newProperty(0, BOrd.NULL,  BFacets.make("allowLocalAccess", BBoolean.TRUE));
    /**
     * The destination is a plain string, empty by default. It is edited with the
     * aaphp:AaPhpFileOrdEditor field editor.
     */
    public static final Property   destination      = newProperty(0, "",  BFacets.make("fieldEditor", "aaphp:AaPhpFileOrdEditor"));

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


    //region Property "source"

    /**
     * Get the {@code source} property.
     * @see #source
     */
    public BOrd getSource() { return (BOrd)get(source); }

    /**
     * Set the {@code source} property.
     * @see #source
     */
    public void setSource(BOrd v) { set(source,v,null); }

    //endregion Property "source"

    //region Property "destination"

    /**
     * Get the {@code destination} property.
     * @see #destination
     */
    public String getDestination() { return getString(destination); }

    /**
     * Set the {@code destination} property.
     * @see #destination
     */
    public void setDestination(String v) { setString(destination,v,null); }

    //endregion Property "destination"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BAaPhpSendFileParam.class);

    //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public String toString (Context c) {
		// Display text only. An unset destination shows as nothing after "dest=".
		return "source=" + getSource() + " dest=" + getDestination();
	}

}
