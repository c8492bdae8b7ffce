package com.tridium.platddns;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDdnsStatus represents the status of the service.
 */
public class BDdnsStatus extends BComponent
{
	public Type getType() { return TYPE; }
	/**
	 * The view decodes the whole ddns/getstatus document and casts the result to this type.
	 */
	public static final Type TYPE = Sys.loadType(BDdnsStatus.class);
}
