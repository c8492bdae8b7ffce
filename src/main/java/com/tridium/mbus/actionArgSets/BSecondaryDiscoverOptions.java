/*
 * Groups the settings for a secondary-address discovery run: whether to do only an identification
 * scan, the secondary address filters, a vector of baud rates and a transmit/receive profile. Like
 * the primary options it is a plain holder with typed accessors and no logic of its own.
 */
package com.tridium.mbus.actionArgSets;

import com.tridium.mbus.jobs.BMbusTxRxProfile;
import com.tridium.mbus.types.BMbusSecondaryAddressFilters;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Options for a secondary address discovery.
 */
public class BSecondaryDiscoverOptions
  extends BComponent
{

/*---------------------------------------------------------------------------
Slots
---------------------------------------------------------------------------*/

  public static final Property identScanOnly  = newProperty(0, true, null);
  public static final Property filters        = newProperty(0, new BMbusSecondaryAddressFilters(), null);
  /**
   * Empty by default, as in the primary discovery options; no entries are added here.
   */
  public static final Property baudRates      = newProperty(0, new BVector(), null);
  /**
   * Uses the same profile type as the primary discovery options.
   */
  public static final Property txRxProfile    = newProperty(0, new BMbusTxRxProfile(), null);

  @Override
  public Type getType() { return TYPE; }

  /**
   * identScanOnly defaults to true on a new instance, so it must be set to false explicitly to
   * change that.
   */
  public boolean getIdentScanOnly() { return getBoolean(identScanOnly); }
  public void setIdentScanOnly(boolean v) { setBoolean(identScanOnly, v, null); }

  public BMbusSecondaryAddressFilters getFilters() { return (BMbusSecondaryAddressFilters)get(filters); }
  public void setFilters(BMbusSecondaryAddressFilters v) { set(filters, v, null); }

  public BVector getBaudRates() { return (BVector)get(baudRates); }
  public void setBaudRates(BVector v) { set(baudRates, v, null); }

  public BMbusTxRxProfile getTxRxProfile() { return (BMbusTxRxProfile)get(txRxProfile); }
  public void setTxRxProfile(BMbusTxRxProfile v) { set(txRxProfile, v, null); }

/*---------------------------------------------------------------------------
Type
---------------------------------------------------------------------------*/

  public static final Type TYPE = Sys.loadType(BSecondaryDiscoverOptions.class);

}
