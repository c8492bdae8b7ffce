package com.tridium.eibnetIp.datatypes;

import com.tridium.eibnetIp.EibnetConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Address and port pair for an endpoint. Both slots are READONLY and TRANSIENT, so users cannot
 * edit them and the values are not saved with the station. An unset instance has an empty address
 * and port 3671. The port facet bounds it from 0 to Integer.MAX_VALUE.
 */
public class BEibnetIpHpai extends BStruct implements EibnetConst
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code address} property.
   * @see #getAddress
   * @see #setAddress
   */
  public static final Property address = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

  /**
   * Slot for the {@code port} property.
   * @see #getPort
   * @see #setPort
   */
  public static final Property port = newProperty(Flags.READONLY | Flags.TRANSIENT, 3671, BFacets.makeInt( (BFormat)null, 0, Integer.MAX_VALUE, 10));

  //region Property "address"

  /**
   * Get the {@code address} property.
   * @see #address
   */
  public String getAddress() { return getString(address); }

  /**
   * Set the {@code address} property.
   * @see #address
   */
  public void setAddress(String v) { setString(address, v, null); }

  //endregion Property "address"

  //region Property "port"

  /**
   * Get the {@code port} property.
   * @see #port
   */
  public int getPort() { return getInt(port); }

  /**
   * Set the {@code port} property.
   * @see #port
   */
  public void setPort(int v) { setInt(port, v, null); }

  //endregion Property "port"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Declared below the slot fields so they are initialized before Sys.loadType runs.
   */
  public static final Type TYPE = Sys.loadType(BEibnetIpHpai.class);

  //endregion Type

}
