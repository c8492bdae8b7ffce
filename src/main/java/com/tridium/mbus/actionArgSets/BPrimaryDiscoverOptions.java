/*
 * Groups the settings for a primary-address discovery run into one component: the range of primary
 * addresses, a vector of baud rates and a transmit/receive profile. It only stores these values
 * behind typed getters and setters; nothing here reads, checks or validates them.
 */
package com.tridium.mbus.actionArgSets;

import com.tridium.mbus.jobs.BMbusTxRxProfile;
import com.tridium.mbus.types.BMbusPrimaryAddressRange;

import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Options for a primary address discovery.
 */
public class BPrimaryDiscoverOptions 
  extends BComponent
{

/*---------------------------------------------------------------------------
Slots
---------------------------------------------------------------------------*/

  public static final Property addrRange      = newProperty(0, new BMbusPrimaryAddressRange(), null);
  /**
   * Starts as an empty BVector; nothing in this class adds entries or checks what the vector
   * holds.
   */
  public static final Property baudRates      = newProperty(0, new BVector(), null);
  public static final Property txRxProfile    = newProperty(0, new BMbusTxRxProfile(), null);

  @Override
  public Type getType() { return TYPE; }

  public BMbusPrimaryAddressRange getAddrRange() { return (BMbusPrimaryAddressRange)get(addrRange); }
  public void setAddrRange(BMbusPrimaryAddressRange v) { set(addrRange, v, null); }

  /**
   * Returns the vector held in the slot, cast from the generic slot value.
   */
  public BVector getBaudRates() { return (BVector)get(baudRates); }
  public void setBaudRates(BVector v) { set(baudRates, v, null); }

  public BMbusTxRxProfile getTxRxProfile() { return (BMbusTxRxProfile)get(txRxProfile); }
  public void setTxRxProfile(BMbusTxRxProfile v) { set(txRxProfile, v, null); }

/*---------------------------------------------------------------------------
Type
---------------------------------------------------------------------------*/

  public static final Type TYPE = Sys.loadType(BPrimaryDiscoverOptions.class);

}
