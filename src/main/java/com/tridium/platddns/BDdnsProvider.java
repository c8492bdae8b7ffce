package com.tridium.platddns;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDdnsProvider is the base class for all ddns providers.
 */
public class BDdnsProvider extends BComponent
{
	public Type getType() { return TYPE; }
	/**
	 * The view casts each decoded provider object graph to this type, so every provider's settings
	 * must extend it.
	 */
	public static final Type TYPE = Sys.loadType(BDdnsProvider.class);
}
