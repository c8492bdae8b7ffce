package com.tridium.eibnetIp.datatypes;

import com.tridium.eibnetIp.EibnetConst;
import com.tridium.eibnetIp.enums.BKnxMediumCodeEnum;

import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Read-only struct holding a device's hardware description: KNX medium, programming-mode status,
 * individual address, project and installation numbers, and serial, MAC and friendly-name text.
 * Every slot is READONLY, so values arrive only through the setters, each called with a null
 * context. The lex field must stay declared above the slots. Static fields initialize in textual
 * order, and the status facet calls lex.getText while the class loads, so moving lex below it
 * would read a null lex. The status facet is built with the true text first, so true shows the
 * programMode text and false, the default, shows the ok text. Its lexicon keys use the
 * deviceInfoDib prefix rather than this class name. Renaming the keys means renaming the lexicon
 * entries too. Serial, MAC and name are plain strings with no format check and default to empty.
 */
public class BDeviceHardwareDib extends BStruct implements EibnetConst
{

////////////////////////////////////////////////////////////////
// Lexicons
////////////////////////////////////////////////////////////////

  private static Lexicon lex = Lexicon.make("eibnetIp");

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code knxMedium} property.
   * @see #getKnxMedium
   * @see #setKnxMedium
   */
  public static final Property knxMedium = newProperty(Flags.READONLY, BKnxMediumCodeEnum.unknown, null);

  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(Flags.READONLY, false, BFacets.makeBoolean(lex.getText("deviceInfoDib.status.programMode"), lex.getText("deviceInfoDib.status.ok")));

  /**
   * Slot for the {@code individualAddress} property.
   * @see #getIndividualAddress
   * @see #setIndividualAddress
   */
  public static final Property individualAddress = newProperty(Flags.READONLY, new BIndividualAddress(), BFacets.make("fieldEditor", "eibnetIp:IndividualAddressFE"));

  /**
   * Slot for the {@code projectNumber} property.
   * @see #getProjectNumber
   * @see #setProjectNumber
   */
  public static final Property projectNumber = newProperty(Flags.READONLY, 0, null);

  /**
   * Slot for the {@code installationNumber} property.
   * @see #getInstallationNumber
   * @see #setInstallationNumber
   */
  public static final Property installationNumber = newProperty(Flags.READONLY, 0, null);

  /**
   * Slot for the {@code serialNumber} property.
   * @see #getSerialNumber
   * @see #setSerialNumber
   */
  public static final Property serialNumber = newProperty(Flags.READONLY, "", null);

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

  //region Property "knxMedium"

  /**
   * Get the {@code knxMedium} property.
   * @see #knxMedium
   */
  public BEnum getKnxMedium() { return (BEnum)get(knxMedium); }

  /**
   * Set the {@code knxMedium} property.
   * @see #knxMedium
   */
  public void setKnxMedium(BEnum v) { set(knxMedium, v, null); }

  //endregion Property "knxMedium"

  //region Property "status"

  /**
   * Get the {@code status} property.
   * @see #status
   */
  public boolean getStatus() { return getBoolean(status); }

  /**
   * Set the {@code status} property.
   * @see #status
   */
  public void setStatus(boolean v) { setBoolean(status, v, null); }

  //endregion Property "status"

  //region Property "individualAddress"

  /**
   * Get the {@code individualAddress} property.
   * @see #individualAddress
   */
  public BIndividualAddress getIndividualAddress() { return (BIndividualAddress)get(individualAddress); }

  /**
   * Set the {@code individualAddress} property.
   * @see #individualAddress
   */
  public void setIndividualAddress(BIndividualAddress v) { set(individualAddress, v, null); }

  //endregion Property "individualAddress"

  //region Property "projectNumber"

  /**
   * Get the {@code projectNumber} property.
   * @see #projectNumber
   */
  public int getProjectNumber() { return getInt(projectNumber); }

  /**
   * Set the {@code projectNumber} property.
   * @see #projectNumber
   */
  public void setProjectNumber(int v) { setInt(projectNumber, v, null); }

  //endregion Property "projectNumber"

  //region Property "installationNumber"

  /**
   * Get the {@code installationNumber} property.
   * @see #installationNumber
   */
  public int getInstallationNumber() { return getInt(installationNumber); }

  /**
   * Set the {@code installationNumber} property.
   * @see #installationNumber
   */
  public void setInstallationNumber(int v) { setInt(installationNumber, v, null); }

  //endregion Property "installationNumber"

  //region Property "serialNumber"

  /**
   * Get the {@code serialNumber} property.
   * @see #serialNumber
   */
  public String getSerialNumber() { return getString(serialNumber); }

  /**
   * Set the {@code serialNumber} property.
   * @see #serialNumber
   */
  public void setSerialNumber(String v) { setString(serialNumber, v, null); }

  //endregion Property "serialNumber"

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

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Kept after every slot field. Static initialization runs top to bottom, so the slot constants
   * already hold their Property objects when Sys.loadType builds this type from the class.
   */
  public static final Type TYPE = Sys.loadType(BDeviceHardwareDib.class);

  //endregion Type

}
