package com.tridium.aaphp.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpLearnDeviceEntry
 *
 */
public class BAaPhpLearnDeviceEntry extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "unitNumberAddress"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>unitNumberAddress</code> property.
   * The unit number address will also be the ambus address of the device.
   * <p>There must be a valid address.
   */
  public static final Property unitNumberAddress = newProperty(0, 0, BFacets.makeInt(null, 0, 31, 10));
  
  /**
   * Get the <code>unitNumberAddress</code> property.
   * The unit number address will also be the ambus address of the device.
   * <p>There must be a valid address.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry#unitNumberAddress
   */
  public int getUnitNumberAddress() { return getInt(unitNumberAddress); }
  
  /**
   * Set the <code>unitNumberAddress</code> property.
   * The unit number address will also be the ambus address of the device.
   * <p>There must be a valid address.
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry#unitNumberAddress
   */
  public void setUnitNumberAddress(int v) { setInt(unitNumberAddress,v,null); }

////////////////////////////////////////////////////////////////
// Property "deviceName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>deviceName</code> property.
   * This is the name of the device in the station database
   */
  public static final Property deviceName = newProperty(0, "Device00", null);

  /**
   * Get the <code>deviceName</code> property.
   * This is the name of the device in the station database
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry#deviceName
   */
  public String getDeviceName() { return getString(deviceName); }
  
  /**
   * Set the <code>deviceName</code> property.
   * This is the name of the device in the station database
   * @see com.tridium.aaphp.datatypes.BAaPhpLearnDeviceEntry#deviceName
   */
  public void setDeviceName(String v) { setString(deviceName,v,null); }

////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type instance for this class.
   */
  public Type getType() { return TYPE; }

  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpLearnDeviceEntry.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public BAaPhpLearnDeviceEntry(int unit, String name)
  {
    super();
    setUnitNumberAddress(unit);
    setDeviceName(name);
  }
  
  public BAaPhpLearnDeviceEntry()
  {
    super();
  }
}
