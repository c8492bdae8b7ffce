package com.tridium.mbus.jobs;

import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.enums.BMbusBaudRate;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;

/**
 * This class is a parameter struct to hold the necessary data to run the Assign New Baud Rates action.
 */
public final class BMbusAssignBaudRateData
	extends BStruct
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public final BMbusBaudRate getDemanded() {
    // Holds the baud rate the listed devices are to be switched to. It defaults to baud300 until
    // it is set.
    return (BMbusBaudRate)get(demanded);}

  public final void setDemanded(BMbusBaudRate v) {
    set(demanded, v, null);}

  public final BOrdList getDeviceOrds() {
    return (BOrdList)get(deviceOrds);}

  public final void setDeviceOrds(BOrdList v) {
    set(deviceOrds, v, null);}
	
   ////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public final Type getType() {return TYPE;}
  
////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////
  /**
   * Default constructor
   */
  public BMbusAssignBaudRateData()
  {
  	
  }
  /**
   * Creates the data for the demanded baud rate and the slot path ords of the given devices.
   */
  public BMbusAssignBaudRateData(BMbusBaudRate demanded, BMbusDevice[] devices)
  {
    this();
    setDemanded(demanded);
    // The array is typed with BOrd.class so that trim() returns a BOrd[] the cast below accepts.
    // It gets one ord per device, in array order, with duplicates kept. An empty devices array
    // gives an empty list, and a null array throws NullPointerException.
    Array BOrdArray = new Array(BOrd.class);
    for(int i = 0; i < devices.length; i++)
    {
    	BOrdArray.add(devices[i].getSlotPathOrd());
    }
    setDeviceOrds(BOrdList.make((BOrd[])BOrdArray.trim()));
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  
  public static final Property demanded = newProperty(0, BMbusBaudRate.baud300, null);
  /**
   * Stays BOrdList.NULL when the default constructor is used and nothing sets it later.
   */
  public static final Property deviceOrds = newProperty(0, BOrdList.NULL, null);
  
  /**
   * Declared after the Property fields, so those are already initialised when the type is loaded.
   */
  public static final Type TYPE = Sys.loadType(BMbusAssignBaudRateData.class);
}
