package com.tridium.aaphp.datatypes;

import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Job parameter that carries the send-file settings and the file contents together in one struct.
 */
public class BAaPhpSendFileJobParam
        extends BStruct   {
    /**
     * Starts as a new BAaPhpSendFileParam, so the source and destination begin at that struct's
     * defaults.
     */
    public static final Property    sendFileParam   = newProperty(0, new BAaPhpSendFileParam(), null);
    /**
     * Holds BBlob.DEFAULT until the file bytes are set.
     */
    public static final Property   fileBytes        = newProperty(0,  BBlob.DEFAULT, null);


    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "sendFileParam"

    /**
     * Get the {@code sendFileParam} property.
     * @see #sendFileParam
     */
    public BAaPhpSendFileParam getSendFileParam() { return (BAaPhpSendFileParam)get(sendFileParam); }

    /**
     * Set the {@code sendFileParam} property.
     * @see #sendFileParam
     */
    public void setSendFileParam(BAaPhpSendFileParam v) { set(sendFileParam,v,null); }

    //endregion Property "sendFileParam"

    //region Property "fileBytes"

    /**
     * Get the {@code fileBytes} property.
     * @see #fileBytes
     */
    public BBlob getFileBytes() { return (BBlob)get(fileBytes); }

    /**
     * Set the {@code fileBytes} property.
     * @see #fileBytes
     */
    public void setFileBytes(BBlob v) { set(fileBytes,v,null); }

    //endregion Property "fileBytes"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BAaPhpSendFileJobParam.class);

    //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
