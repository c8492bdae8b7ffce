/*
 * Represents one point that learning found for a device, as a component whose values sit in static
 * Property slots with typed getter and setter pairs. The is method decides whether an existing
 * control point already reads the same value by looking through the point's proxy extension.
 * Unlike the history entry comparison, this one also includes message slot, cycle and storage
 * numbers, so the same quantity at different storage or cycle positions counts as a separate
 * point.
 */
package com.tridium.mbus.learn;

import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusNumberType;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.point.BMbusProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Class that represents an entry of the add point list.
 */
public final class BMbusPointEntry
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
  
  public final BMbusNumberType getNumberType() { return (BMbusNumberType)get(numberType); }
  public final void setNumberType(BMbusNumberType v) { set(numberType, v, null); }
  
  public final String getDisplayName() { return getString(displayName); }
  public final void setDisplayName(String v) { setString(displayName, v, null); }
  
  public final int getRecordNumber() { return getInt(recordNumber); }
  public final void setRecordNumber(int v) { setInt(recordNumber, v, null); }
  
  public final int getCycleNumber() { return getInt(cycleNumber); }
  public final void setCycleNumber(int v) { setInt(cycleNumber, v, null); }
  
  public final int getMessageSlotNumber() { return getInt(messageSlotNumber); }
  public final void setMessageSlotNumber(int v) { setInt(messageSlotNumber, v, null); }

  public final int getExponent() { return getInt(exponent); }
  public final void setExponent(int v) { setInt(exponent, v, null); }
  
  public final int getStorageNumber() { return getInt(storageNumber); }
  public final void setStorageNumber(int v) { setInt(storageNumber, v, null); }  

  public final BMbusFunction getFunction() { return (BMbusFunction)get(function); }
  public final void setFunction(BMbusFunction v) { set(function, v, null); }
  
  public final int getDeviceMode() { return getInt(deviceMode); }
  public final void setDeviceMode(int v) { setInt(deviceMode, v, null); }
  
  public final Type getType() { return TYPE; }
  
  /**
   * Compare the entry with an added point
   */
  public final boolean is(BComponent component)
  {
    // Starts false, so a null component, a component that is not a BControlPoint, or a point whose
    // proxy extension is not a BMbusProxyExt returns false.
    boolean foundEquivalentPoint = false;
    if(component instanceof BControlPoint)
    {
      BControlPoint point = (BControlPoint)component;
      if(point.getProxyExt() instanceof BMbusProxyExt)
      {
        BMbusProxyExt proxyExt = (BMbusProxyExt)point.getProxyExt();
        // Nine fields must all match: the three enums by equals; message slot, cycle and storage
        // numbers, device mode and exponent by value; and description as an exact string. Record
        // number, number type and display name are left out, so a different display name or record
        // number does not stop a match. For example, an entry with storage 1 never matches a point
        // whose extension has storage 0.
        if((proxyExt.getMbusUnit().equals(getMbusUnit())) 
        && (proxyExt.getOrthogonalDescription().equals(getOrthogonalDescription()))  
        && (proxyExt.getMessageSlotNumber() == getMessageSlotNumber())
        && (proxyExt.getCycleNumber() == getCycleNumber())
        && (proxyExt.getDeviceMode() == getDeviceMode())
        && (proxyExt.getStorageNumber() == getStorageNumber())
        && (proxyExt.getExponent() == getExponent()) 
        && (proxyExt.getFunction().equals(getFunction()))
        && (proxyExt.getDescription().equals(getDescription())))
        {
          foundEquivalentPoint = true;
        }
        
        
      }
    }
    return foundEquivalentPoint;
  }  
    
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  public static final Property mbusUnit = newProperty(4, BMbusUnit.none, null);
  public static final Property description = newProperty(4, "", null);
  public static final Property orthogonalDescription = newProperty(4, BMbusOrthogonalDescription.none, null);
  public static final Property numberType = newProperty(4, BMbusNumberType.notKnown, null);
  /**
   * Display name starts empty and is never compared in is.
   */
  public static final Property displayName = newProperty(4, "", null);
  public static final Property recordNumber = newProperty(4, 0, null);
  public static final Property cycleNumber = newProperty(4, 0, null);
  /**
   * Message slot number is the only slot here with flag 0; most others carry flag 4, function
   * carries 1 and device mode 16.
   */
  public static final Property messageSlotNumber = newProperty(0, 0, null);
  /**
   * Exponent defaults to 1 and storage number to 0, the same defaults the history import entry
   * uses.
   */
  public static final Property exponent = newProperty(4, 1, null);
  public static final Property storageNumber = newProperty(4, 0, null);  
  public static final Property function = newProperty(1, BMbusFunction.instantaneous, null);
  /**
   * Device mode is shown two digits wide by its fieldWidth facet and compared as a plain int.
   */
  public static final Property deviceMode = newProperty(16, 0, BFacets.make("fieldWidth", BInteger.make(2)));
////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BMbusPointEntry.class);

}
