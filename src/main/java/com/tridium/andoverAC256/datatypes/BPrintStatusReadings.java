/*
 * Stores readings from a device status printout as a component that may only sit under a
 * BAndoverDevice: a unit number, counts of attached IOUs, LCUs and failures, fault and override
 * text, disabled variable classes and the device's date and time as a string. All nine slots share
 * flag value 67, and the string slots start as "-" so each shows a dash until it is set.
 */
package com.tridium.andoverAC256.datatypes;

import com.tridium.andoverAC256.BAndoverDevice;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPrintStatusReadings
    extends BComponent
{
  public int getUnitNumber() { return getInt(unitNumber); }
  public void setUnitNumber(int v) { setInt(unitNumber, v, null); }
  public static final Property unitNumber = newProperty(67, 0, null);

  public int getNumberAttachedIOUs() { return getInt(numberAttachedIOUs); }
  public void setNumberAttachedIOUs(int v) { setInt(numberAttachedIOUs, v, null); }
  /**
   * Defaults to 1, unlike the other counts in this class, which start at 0.
   */
  public static final Property numberAttachedIOUs = newProperty(67, 1, null);

  public String getIouCommFaults() { return getString(iouCommFaults); }
  public void setIouCommFaults(String v) { setString(iouCommFaults, v, null); }
  public static final Property iouCommFaults = newProperty(67, "-", null);

  public String getIouOverrides() { return getString(iouOverrides); }
  public void setIouOverrides(String v) { setString(iouOverrides, v, null); }
  public static final Property iouOverrides = newProperty(67, "-", null);

  public int getNumberLCUs() { return getInt(numberLCUs); }
  public void setNumberLCUs(int v) { setInt(numberLCUs, v, null); }
  public static final Property numberLCUs = newProperty(67, 0, null);

  public String getLCUCommFaults() { return getString(LCUCommFaults); }
  public void setLCUCommFaults(String v) { setString(LCUCommFaults, v, null); }
  public static final Property LCUCommFaults = newProperty(67, "-", null);

  public String getDisabledVarClasses() { return getString(disabledVarClasses); }
  public void setDisabledVarClasses(String v) { setString(disabledVarClasses, v, null); }
  public static final Property disabledVarClasses = newProperty(67, "-", null);

  public int getNumberFailures() { return getInt(numberFailures); }
  public void setNumberFailures(int v) { setInt(numberFailures, v, null); }
  public static final Property numberFailures = newProperty(67, 0, null);

  public String getAndoverDateTime() { return getString(andoverDateTime); }
  public void setAndoverDateTime(String v) { setString(andoverDateTime, v, null); }
  /**
   * Kept as plain text rather than a BAbsTime, so the value is stored as given and not parsed.
   */
  public static final Property andoverDateTime = newProperty(67, "-", null);

  @Override
  public Type getType() { return TYPE; }
  @Override
  public boolean isParentLegal(BComponent bc) { return bc instanceof BAndoverDevice; }
  public static final Type TYPE = Sys.loadType(BPrintStatusReadings.class);

  @Override
  public BIcon getIcon()
  {
    return icon;
  }

  /**
   * One static icon shared by all instances, loaded from the standard deviceData.png image and
   * returned by getIcon.
   */
  private static final BIcon icon = BIcon.std("deviceData.png");
}
