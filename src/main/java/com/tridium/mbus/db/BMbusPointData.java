/*
 * Describes one M-Bus data record and carries its latest value as a struct. It holds the unit, the
 * text and orthogonal descriptions, exponent, function, number type, the storage, record, cycle
 * and message slot numbers, and a device mode. Each property has a typed getter and setter and the
 * class is final; nothing here computes, converts or checks values.
 */
package com.tridium.mbus.db;

import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusNumberType;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Description and value of one M-Bus data record.
 */
public final class BMbusPointData
  extends BStruct
{

/*---------------------------------------------------------------------------
Slots
---------------------------------------------------------------------------*/

  public static final Property unit                   = newProperty(0, BMbusUnit.none, null);
  /**
   * Defaults to an empty string; no check stops it staying empty.
   */
  public static final Property description            = newProperty(0, "", null);
  public static final Property orthogonalDescription  = newProperty(0, BMbusOrthogonalDescription.none, null);
  /**
   * The exponent starts at 1 rather than 0; it is a plain int with no range facet, so any value,
   * negative included, is accepted.
   */
  public static final Property exponent               = newProperty(0, 1, null);
  /**
   * Defaults to instantaneous; the storage, record, cycle, message slot and device mode numbers
   * all start at 0.
   */
  public static final Property function               = newProperty(0, BMbusFunction.instantaneous, null);
  public static final Property numberType             = newProperty(0, BMbusNumberType.notKnown, null);
  public static final Property storageNumber          = newProperty(0, 0, null);
  public static final Property recordNumber           = newProperty(0, 0, null);
  public static final Property cycleNumber            = newProperty(0, 0, null);
  /**
   * The only slot with flag value 4; it starts as numeric 0.0 with status ok, but the setter takes
   * any BStatusValue, so a non-numeric status value can replace it.
   */
  public static final Property value                  = newProperty(4, new BStatusNumeric(0.0, BStatus.ok), null);
  public static final Property messageSlotNumber      = newProperty(0, 0, null);
  /**
   * The only slot with flag value 1, and it carries a fieldWidth facet of 2 for how the integer is
   * shown.
   */
  public static final Property deviceMode             = newProperty(1, 0, BFacets.make("fieldWidth", BInteger.make(2)));

  public final BMbusUnit getUnit() { return (BMbusUnit)get(unit); }
  public final void setUnit(BMbusUnit v) { set(unit, v, null); }

  public final String getDescription() { return getString(description); }
  public final void setDescription(String v) { setString(description, v, null); }

  public final BMbusOrthogonalDescription getOrthogonalDescription() { return (BMbusOrthogonalDescription)get(orthogonalDescription); }
  public final void setOrthogonalDescription(BMbusOrthogonalDescription v) { set(orthogonalDescription, v, null); }

  public final int getExponent() { return getInt(exponent); }
  public final void setExponent(int v) { setInt(exponent, v, null); }

  public final BMbusFunction getFunction() { return (BMbusFunction)get(function); }
  public final void setFunction(BMbusFunction v) { set(function, v, null); }

  public final BMbusNumberType getNumberType() { return (BMbusNumberType)get(numberType); }
  public final void setNumberType(BMbusNumberType v) { set(numberType, v, null); }

  public final int getStorageNumber() { return getInt(storageNumber); }
  public final void setStorageNumber(int v) { setInt(storageNumber, v, null); }

  public final int getRecordNumber() { return getInt(recordNumber); }
  public final void setRecordNumber(int v) { setInt(recordNumber, v, null); }

  public final int getCycleNumber() { return getInt(cycleNumber); }
  public final void setCycleNumber(int v) { setInt(cycleNumber, v, null); }

  /**
   * Returns the general BStatusValue type, so callers that need a number must check or cast the
   * result themselves.
   */
  public final BStatusValue getValue() { return (BStatusValue)get(value); }
  public final void setValue(BStatusValue v) { set(value, v, null); }

  public final int getMessageSlotNumber() { return getInt(messageSlotNumber); }
  public final void setMessageSlotNumber(int v) { setInt(messageSlotNumber, v, null); }

  public final int getDeviceMode() { return getInt(deviceMode); }
  public final void setDeviceMode(int v) { setInt(deviceMode, v, null); }

  public final Type getType() { return TYPE; }

/*---------------------------------------------------------------------------
Type
---------------------------------------------------------------------------*/

  public static final Type TYPE = Sys.loadType(BMbusPointData.class);

}
