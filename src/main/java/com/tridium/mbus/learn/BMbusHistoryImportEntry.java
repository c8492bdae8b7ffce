/*
 * Holds one candidate history import found during learn mode, as a component whose values sit in
 * static Property slots with typed getter and setter pairs. The is method tells whether an
 * existing BMbusHistoryImport already records the same value by comparing the slots that identify
 * the measured quantity. Record and message slot numbers, number type, history id, facets,
 * conversion and the element ord are held here but play no part in that comparison.
 */
package com.tridium.mbus.learn;

import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusNumberType;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.history.BMbusHistoryImport;

import javax.baja.driver.point.conv.BLinearConversion;
import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Summary holder of a history import entry used during learn mode.
 */
public final class BMbusHistoryImportEntry
  extends BComponent
{
  
  ////////////////////////////////////////////////////////////////
// Property accessors
////////////////////////////////////////////////////////////////
  
  public final BMbusUnit getMbusUnit() { return (BMbusUnit)get(mbusUnit); }
  public final void setMbusUnit(BMbusUnit v) { set(mbusUnit, v, null); }

  public final String getDescription() { return getString(description); }
  public final void setDescription(String v) { setString(description, v, null); }

  public final BMbusOrthogonalDescription getOrthogonalDescription() { return (BMbusOrthogonalDescription)get(orthogonalDescription); }
  public final void setOrthogonalDescription(BMbusOrthogonalDescription v) { set(orthogonalDescription, v, null); }

  public final BMbusFunction getFunction() { return (BMbusFunction)get(function); }
  public final void setFunction(BMbusFunction v) { set(function, v, null); }

  public final int getExponent() { return getInt(exponent); }
  public final void setExponent(int v) { setInt(exponent, v, null); }

  public final BMbusNumberType getNumberType() { return (BMbusNumberType)get(numberType); }
  public final void setNumberType(BMbusNumberType v) { set(numberType, v, null); }

  public final int getDeviceMode() { return getInt(deviceMode); }
  public final void setDeviceMode(int v) { setInt(deviceMode, v, null); }

  public final BHistoryId getHistoryId() { return (BHistoryId)get(historyId); }
  public final void setHistoryId(BHistoryId v) { set(historyId, v, null); }

  public final int getRecordNumber() { return getInt(recordNumber); }
  public final void setRecordNumber(int v) { setInt(recordNumber, v, null); }

  public final int getMessageSlotNumber() { return getInt(messageSlotNumber); }
  public final void setMessageSlotNumber(int v) { setInt(messageSlotNumber, v, null); }

  public final int getStorageNumber() { return getInt(storageNumber); }
  public final void setStorageNumber(int v) { setInt(storageNumber, v, null); }

  public final int getCycleNumber() { return getInt(cycleNumber); }
  public final void setCycleNumber(int v) { setInt(cycleNumber, v, null); }

  public final BFacets getFacets() { return (BFacets)get(facets); }
  public final void setFacets(BFacets v) { set(facets, v, null); }

  public final BLinearConversion getConversion() { return (BLinearConversion)get(conversion); }
  public final void setConversion(BLinearConversion v) { set(conversion, v, null); }

  public final BOrd getManuSpecDefElementOrd() { return (BOrd)get(manuSpecDefElementOrd); }
  public final void setManuSpecDefElementOrd(BOrd v) { set(manuSpecDefElementOrd, v, null); }
  
  public final Type getType() { return TYPE; }
  
  /**
   * Used to compare an entry to an imported history object. Not taking
   * into account name, cycle and storage number.
   */
  public final boolean is(BComponent component)
  {
    // Starts false, so a null component or one of any other type returns false without reading any
    // slot.
    boolean foundEquivalentItem = false;
    if(component instanceof BMbusHistoryImport)
    {
      BMbusHistoryImport bmhi = (BMbusHistoryImport)component;
      // All six tests must hold: unit, orthogonal description and function by equals, exponent and
      // device mode by value, and description by exact string equality. Record number, message
      // slot number and number type are not compared either, so entries that differ only in those
      // slots count as equivalent.
      if((bmhi.getMbusUnit().equals(getMbusUnit())) 
      && (bmhi.getOrthogonalDescription().equals(getOrthogonalDescription())) 
      && (bmhi.getFunction().equals(getFunction())) 
      && (bmhi.getExponent() == getExponent())
      && (bmhi.getDeviceMode() == getDeviceMode())
      && (bmhi.getDescription().equals(getDescription())))
      {
        foundEquivalentItem = true;
      }
    }
    return foundEquivalentItem;
  }    
    
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  public static final Property mbusUnit = newProperty(0, BMbusUnit.none, null);
  public static final Property description = newProperty(0, "", null);
  public static final Property orthogonalDescription = newProperty(0, BMbusOrthogonalDescription.none, null);
  public static final Property function = newProperty(0, BMbusFunction.instantaneous, null);
  /**
   * Exponent defaults to 1 and function to instantaneous, so an import whose exponent is 0 fails
   * to match a fresh entry until the exponent is set.
   */
  public static final Property exponent = newProperty(0, 1, null);
  /**
   * Number type and cycle number carry flag value 4 instead of 0, which changes how the framework
   * treats those slots; number type is stored but not compared.
   */
  public static final Property numberType = newProperty(4, BMbusNumberType.notKnown, null);
  /**
   * Device mode is shown two digits wide by its fieldWidth facet, but is compares it as a plain
   * int, so the facet takes no part in matching.
   */
  public static final Property deviceMode = newProperty(16, 0, BFacets.make("fieldWidth", BInteger.make(2)));
  /**
   * History id starts as BHistoryId.NULL and is not part of the comparison in is.
   */
  public static final Property historyId = newProperty(0, BHistoryId.NULL, null);
  public static final Property recordNumber = newProperty(0, 0, null);
  public static final Property messageSlotNumber = newProperty(0, 0, null);
  public static final Property storageNumber = newProperty(0, 0, null);
  public static final Property cycleNumber = newProperty(4, 0, null);
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  /**
   * Conversion defaults to BLinearConversion.DEFAULT and is edited through the linear conversion
   * field editor named in its facets.
   */
  public static final Property conversion = newProperty(0, BLinearConversion.DEFAULT, BFacets.make("fieldEditor", "driver:LinearConversionFE"));
  public static final Property manuSpecDefElementOrd = newProperty(0, BOrd.NULL, null);

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BMbusHistoryImportEntry.class);

}
