/*
 * Holds one device found while learning devices, as a component whose values live in static
 * Property slots read and written through typed getter and setter pairs rather than in Java
 * fields. The is method compares a candidate component against these slot values. It tries the
 * model name first and then falls back to an address, choosing primary or secondary addressing by
 * the value of the primary address slot.
 */
package com.tridium.mbus.learn;

import com.tridium.mbus.BMbusConfig;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusBaudRate;
import com.tridium.mbus.enums.BMbusDeviceTypeId;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Class to hold attributes for devices found during a add device learn action.
 */
public final class BMbusDeviceEntry
  extends BComponent
{
  
  ////////////////////////////////////////////////////////////////
// Property accessors
////////////////////////////////////////////////////////////////
  
  public final String getModelName() { return getString(modelName); }
  public final void setModelName(String v) { setString(modelName, v, null); }

  public final int getPrimaryAddress() { return getInt(primaryAddress); }
  public final void setPrimaryAddress(int v) { setInt(primaryAddress, v, null); }

  public final String getSecondaryAddress() { return getString(secondaryAddress); }
  public final void setSecondaryAddress(String v) { setString(secondaryAddress, v, null); }

  public final BMbusAddressing getAddressMode() { return (BMbusAddressing)get(addressMode); }
  public final void setAddressMode(BMbusAddressing v) { set(addressMode, v, null); }

  public final int getCycleQuantity() { return getInt(cycleQuantity); }
  public final void setCycleQuantity(int v) { setInt(cycleQuantity, v, null); }

  public final boolean getResetRequired() { return getBoolean(resetRequired); }
  public final void setResetRequired(boolean v) { setBoolean(resetRequired, v, null); }

  public final boolean getFcBitInUse() { return getBoolean(fcBitInUse); }
  public final void setFcBitInUse(boolean v) { setBoolean(fcBitInUse, v, null); }
  
  public final boolean getFcBitState() { return getBoolean(fcBitState); }
  public final void setFcBitState(boolean v) { setBoolean(fcBitState, v, null); }

  public final String getIdentNumber() { return getString(identNumber); }
  public final void setIdentNumber(String v) { setString(identNumber, v, null); }

  public final String getManufacturer() { return  getString(manufacturer); }
  public final void setManufacturer(String v) { setString(manufacturer, v, null); }

  public final int getVersionNumber() { return getInt(versionNumber); }
  public final void setVersionNumber(int v) { setInt(versionNumber, v, null); }

  public final BMbusDeviceTypeId getDeviceTypeId() { return (BMbusDeviceTypeId)get(deviceTypeId); }
  public final void setDeviceTypeId(BMbusDeviceTypeId v) { set(deviceTypeId, v, null); }
    
  public final BMbusBaudRate getBaudRate() { return (BMbusBaudRate)get(baudRate); }
  public final void setBaudRate(BMbusBaudRate v) { set(baudRate, v, null); }
  
  public final BMbusConfig getTxRxMbusConfig() { return (BMbusConfig)get(txRxMbusConfig); }
  public final void setTxRxMbusConfig(BMbusConfig v) { set(txRxMbusConfig, v, null); }

  
  public final Type getType() { return TYPE; }
  
  /**
   * Compare device with entry to find a matching device
   * @param component the component to compare with
   * @return true if the device matches the entry
   */
  public final boolean is(BComponent component)
  {
    // Starts false, so a null component, anything that is not a BMbusDevice, or a device that
    // matches on neither model name nor address yields false.
    boolean foundEquivalentDevice = false;
    if(component instanceof BMbusDevice)
    {
      // The model name test has priority, but only a non-empty device model name equal to this
      // entry's counts. An empty device name, even against an empty entry name, or a different
      // name falls through to the address test instead of returning false.
      BMbusDevice device = (BMbusDevice)component;
      // check model name if available
      if((!device.getModelName().equals("")) && (device.getModelName().equals(getModelName())))
      {
        foundEquivalentDevice = true;
      }
      // otherwise check the addresses
      else
      {
        // primary addressing
        if(getPrimaryAddress() != 253)
        {
          // Any primary address other than 253 is compared as a plain int. For example, entry 5
          // against device 5 matches even when their secondary addresses differ.
          if(device.getPrimaryAddress() == getPrimaryAddress())
          {
            foundEquivalentDevice = true;
          }
        }
        else // secondary addressing
        {
          // With primary address 253 the match rests on an exact string comparison of secondary
          // addresses, so strings that differ in any character, spacing or case do not match.
          if(device.getSecondaryAddress().equals(getSecondaryAddress()))
          {
            foundEquivalentDevice = true;
          }
        }
      }
    }
    return foundEquivalentDevice;      
  }    
  
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  public static final Property modelName = newProperty(0, "", null);
  /**
   * Defaults are primary address 0 and an empty secondary address, so is compares only the primary
   * value unless it has been set to 253.
   */
  public static final Property primaryAddress = newProperty(0, 0, null);
  public static final Property secondaryAddress = newProperty(0, "", null);
  public static final Property addressMode = newProperty(0, BMbusAddressing.primary, null);
  /**
   * Cycle quantity, ident number, version number and baud rate carry flag values 16, 4 or 1
   * instead of 0, which changes how the framework treats those slots; is never reads any of them.
   */
  public static final Property cycleQuantity = newProperty(16, 1, null);
  public static final Property resetRequired = newProperty(0, true, null);
  public static final Property fcBitInUse = newProperty(0, false, null);
  public static final Property fcBitState = newProperty(0, false, null);
  public static final Property identNumber = newProperty(4, "", null);
  public static final Property manufacturer = newProperty(0, "", null);
  public static final Property versionNumber = newProperty(4, 0, null);
  public static final Property deviceTypeId = newProperty(0, BMbusDeviceTypeId.other, null);
  /**
   * Baud rate starts at baud300, and the transmit and receive configuration starts as the new
   * BMbusConfig instance given as the property default.
   */
  public static final Property baudRate = newProperty(1, BMbusBaudRate.baud300, null);
  public static final Property txRxMbusConfig = newProperty(0, new BMbusConfig(), null);

  
////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BMbusDeviceEntry.class);

}
