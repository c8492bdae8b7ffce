package com.tridium.eibnetIp.datatypes;

import com.tridium.eibnetIp.EibnetConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One device found by discovery, grouping its IP address, MAC address, friendly name, control
 * endpoint, hardware description and supported services. All slots are READONLY. macAddress and
 * friendlyName also exist inside deviceHardware. The two copies are separate slots and nothing
 * here keeps them equal, so whoever fills this struct must set both. The control endpoint's
 * address and port are TRANSIENT inside BEibnetIpHpai and so are not saved, while ipAddress here
 * is. supportedServices is shown through the SupportedServicesFE field editor, named only by that
 * string.
 */
public class BKnxDiscoveryDevice extends BStruct implements EibnetConst
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code ipAddress} property.
   * @see #getIpAddress
   * @see #setIpAddress
   */
  public static final Property ipAddress = newProperty(Flags.READONLY, "", null);

  /**
   * Slot for the {@code macAddress} property.
   * @see #getMacAddress
   * @see #setMacAddress
   */
  public static final Property macAddress = newProperty(Flags.READONLY, "", null);

  /**
   * Slot for the {@code friendlyName} property.
   * @see #getFriendlyName
   * @see #setFriendlyName
   */
  public static final Property friendlyName = newProperty(Flags.READONLY, "", null);

  /**
   * Slot for the {@code controlEndpoint} property.
   * @see #getControlEndpoint
   * @see #setControlEndpoint
   */
  public static final Property controlEndpoint = newProperty(Flags.READONLY, new BEibnetIpHpai(), null);

  /**
   * Slot for the {@code deviceHardware} property.
   * @see #getDeviceHardware
   * @see #setDeviceHardware
   */
  public static final Property deviceHardware = newProperty(Flags.READONLY, new BDeviceHardwareDib(), null);

  /**
   * Slot for the {@code supportedServices} property.
   * @see #getSupportedServices
   * @see #setSupportedServices
   */
  public static final Property supportedServices = newProperty(Flags.READONLY, new BSupportedServices(), BFacets.make("fieldEditor", "eibnetIp:SupportedServicesFE"));

  //region Property "ipAddress"

  /**
   * Get the {@code ipAddress} property.
   * @see #ipAddress
   */
  public String getIpAddress() { return getString(ipAddress); }

  /**
   * Set the {@code ipAddress} property.
   * @see #ipAddress
   */
  public void setIpAddress(String v) { setString(ipAddress, v, null); }

  //endregion Property "ipAddress"

  //region Property "macAddress"

  /**
   * Get the {@code macAddress} property.
   * @see #macAddress
   */
  public String getMacAddress() { return getString(macAddress); }

  /**
   * Set the {@code macAddress} property.
   * @see #macAddress
   */
  public void setMacAddress(String v) { setString(macAddress, v, null); }

  //endregion Property "macAddress"

  //region Property "friendlyName"

  /**
   * Get the {@code friendlyName} property.
   * @see #friendlyName
   */
  public String getFriendlyName() { return getString(friendlyName); }

  /**
   * Set the {@code friendlyName} property.
   * @see #friendlyName
   */
  public void setFriendlyName(String v) { setString(friendlyName, v, null); }

  //endregion Property "friendlyName"

  //region Property "controlEndpoint"

  /**
   * Get the {@code controlEndpoint} property.
   * @see #controlEndpoint
   */
  public BEibnetIpHpai getControlEndpoint() { return (BEibnetIpHpai)get(controlEndpoint); }

  /**
   * Set the {@code controlEndpoint} property.
   * @see #controlEndpoint
   */
  public void setControlEndpoint(BEibnetIpHpai v) { set(controlEndpoint, v, null); }

  //endregion Property "controlEndpoint"

  //region Property "deviceHardware"

  /**
   * Get the {@code deviceHardware} property.
   * @see #deviceHardware
   */
  public BDeviceHardwareDib getDeviceHardware() { return (BDeviceHardwareDib)get(deviceHardware); }

  /**
   * Set the {@code deviceHardware} property.
   * @see #deviceHardware
   */
  public void setDeviceHardware(BDeviceHardwareDib v) { set(deviceHardware, v, null); }

  //endregion Property "deviceHardware"

  //region Property "supportedServices"

  /**
   * Get the {@code supportedServices} property.
   * @see #supportedServices
   */
  public BSupportedServices getSupportedServices() { return (BSupportedServices)get(supportedServices); }

  /**
   * Set the {@code supportedServices} property.
   * @see #supportedServices
   */
  public void setSupportedServices(BSupportedServices v) { set(supportedServices, v, null); }

  //endregion Property "supportedServices"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Must follow the slot fields so static initialization has set them before the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BKnxDiscoveryDevice.class);

  //endregion Type

}
