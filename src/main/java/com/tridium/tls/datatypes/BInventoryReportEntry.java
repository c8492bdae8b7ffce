/*
 * Holds one tank inventory reading as a component: store, tank, read time, status flags, product
 * code, and float measurements of fuel level, volume, temperature, ullage and water level.
 * getHTKey packs the read time, down to the minute, together with the whole-number volume into one
 * Long. createCommaDelimitedString renders all fifteen properties as one comma-separated line in a
 * fixed column order. The numeric properties carry unit and zero-precision facets, but the stored
 * floats themselves are not rounded.
 */
package com.tridium.tls.datatypes;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 *  The component for individual in-tank inventory entries
 *
 */

public class BInventoryReportEntry
    extends BComponent
{

////////////////////////////////////////////////////////////////
// Component Properties
////////////////////////////////////////////////////////////////
public static final Property store = newProperty(0, "", null);
public String getStore() { return getString(store); }
public void setStore(String v) { setString(store, v, null); }

public static final Property tank = newProperty(0, 0, 
                                                        BFacets.make("precision", BInteger.make(0)) );
public int getTank() { return getInt(tank); }
public void setTank(int v) { setInt(tank, v, null); }

public static final Property readTime = newProperty(0, BAbsTime.make(), null);
public void setReadTime(BAbsTime v) { set(readTime, v, null); }
public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }

public static final Property leakTest = newProperty(0, false, null);
public boolean getLeakTest() { return getBoolean(leakTest); }
public void setLeakTest(boolean v) { setBoolean(leakTest, v, null); }

public static final Property powerReset = newProperty(0, false, null);
public boolean getPowerReset() { return getBoolean(powerReset); }
public void setPowerReset(boolean v) { setBoolean(powerReset, v, null); }

public static final Property externalInput = newProperty(0, false, null);
public boolean getExternalInput() { return getBoolean(externalInput); }
public void setExternalInput(boolean v) { setBoolean(externalInput, v, null); }

public static final Property productCode = newProperty(0, 0, 
                                                            BFacets.make("precision", BInteger.make(0)) );
public int getProductCode() { return getInt(productCode); }
public void setProductCode(int v) { setInt(productCode, v, null); }

public static final Property active = newProperty(0, false, null);
public boolean getActive() { return getBoolean(active); }
public void setActive(boolean v) { setBoolean(active, v, null); }

public static final Property configured = newProperty(0, false, null);
public boolean getConfigured() { return getBoolean(configured); }
public void setConfigured(boolean v) { setBoolean(configured, v, null); }

public static final Property deliveryInProcess = newProperty(0, false, null);
public boolean getDeliveryInProcess() { return getBoolean(deliveryInProcess); }
public void setDeliveryInProcess(boolean v) { setBoolean(deliveryInProcess, v, null); }

public static final Property fuelLevel = newProperty(0, 0.0f, 
                                        BFacets.make("units", BUnit.getUnit("inch"), 
                                                     "precision", BInteger.make(0)) );
public float getFuelLevel() { return getFloat(fuelLevel); }
public void setFuelLevel(float v) { setFloat(fuelLevel, v, null); }

/**
 * Values are taken as already being in gallons, inches and degrees Fahrenheit, since nothing in
 * this class converts them.
 */
public static final Property volume = newProperty(0, 0.0f, 
                                        BFacets.make("units", BUnit.getUnit("gallon"), 
                                                     "precision", BInteger.make(0)) );
public float getVolume() { return getFloat(volume); }
public void setVolume(float v) { setFloat(volume, v, null); }


public static final Property temperature = newProperty(0, 0.0f, 
                                        BFacets.make("units", BUnit.getUnit("fahrenheit"), 
                                                     "precision", BInteger.make(0)) );
public float getTemperature() { return getFloat(temperature); }
public void setTemperature(float v) { setFloat(temperature, v, null); }

public static final Property ullage = newProperty(0, 0.0f, 
                                        BFacets.make("units", BUnit.getUnit("gallon"), 
                                                     "precision", BInteger.make(0)) );
public float getUllage() { return getFloat(ullage); }
public void setUllage(float v) { setFloat(ullage, v, null); }

public static final Property waterLevel = newProperty(0, 0.0f, 
                                        BFacets.make("units", BUnit.getUnit("inch"), 
                                                     "precision", BInteger.make(0)) );
public float getWaterLevel() { return getFloat(waterLevel); }
public void setWaterLevel(float v) { setFloat(waterLevel, v, null); }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public static final Type TYPE = Sys.loadType(entryClass = loadClass("[Lcom.tridium.tls.datatypes.BInventoryReportEntry;", false) );

public Type getType() { return TYPE; }

/**
 * Set to the class that loadClass resolves from the array name while TYPE is built.
 */
static Class entryClass;

/**
 * Builds the key from the read time and the volume only. With no seconds or milliseconds in it,
 * two readings in the same minute with the same whole-number volume get equal keys.
 */
public Long getHTKey()
{
    // Bit Length Allocation from Least Significant Bit to Most Significant Bit => 4,5, 5, 6, 32 = 52 bits used out of 64 bits.

    // lets determine the value for identifying this record uniquely
	long dateId = getReadTime().getYear() - 2000 << 4;
	// Shift binds more loosely than addition, so each line adds the next field and then shifts the
	// whole sum: (year-2000)<<4, then (sum+month)<<5, (sum+day)<<5, (sum+hour)<<6 and
	// (sum+minute)<<32.
	dateId = dateId + getReadTime().getMonth().getMonthOfYear() << 5;
	dateId = dateId + getReadTime().getDay() << 5;
	dateId = dateId + getReadTime().getHour() << 6;
	// Read from the low bit, the result holds the volume in 32 bits, then minute in 6, hour in 5,
	// day in 5, month in 4, and the year offset above them. Minute 30 and hour 10, for example,
	// land as 30 and 10 in their own slots.
	dateId = dateId + getReadTime().getMinute() << 32;
	// Float.longValue truncates toward zero, so a volume of 1234.7 adds 1234. A negative volume
	// borrows from the minute field, and one of 2^32 or more carries into it.
	dateId = dateId + (new Float(getVolume()).longValue());

	return new Long(dateId);
}


public String createCommaDelimitedString(){
    StringBuffer csv = new StringBuffer();

    // Columns follow the numbered order below. Nothing is quoted, so a comma inside store shifts
    // every later column for a reader that splits on commas.
    csv.append(getStore());                            //0 - store
    csv.append(',');
    csv.append(Integer.toString(getTank()));            //1 - tank
    csv.append(',');
    // The read time is in BAbsTime's toString form, not milliseconds.
    csv.append(getReadTime().toString());               //2 - read time
    csv.append(',');
    // Flags print as the words true or false. Floats use Float.toString, so a volume of 1234
    // prints as 1234.0 despite the zero-precision facet.
    csv.append(new Boolean(getLeakTest()).toString());  //3 - leak status
    csv.append(',');
    csv.append(new Boolean(getPowerReset()).toString());//4 - powerReset status
    csv.append(',');
    csv.append(new Boolean(getExternalInput()).toString());//5 - external input status
    csv.append(',');
    csv.append(Integer.toString(getProductCode()));     //6 - product Code
    csv.append(',');
    csv.append(new Boolean(getActive()).toString());    //7 - active status
    csv.append(',');
    csv.append(new Boolean(getConfigured()).toString());//8 - configured status
    csv.append(',');
    csv.append(new Boolean(getDeliveryInProcess()).toString());//9 - delivery in process status
    csv.append(',');
    csv.append(Float.toString(getFuelLevel()));         //10 - fuel level
    csv.append(',');
    csv.append(Float.toString(getVolume()));            //11 - volume
    csv.append(',');
    csv.append(Float.toString(getTemperature()));       //12 - temperature
    csv.append(',');
    csv.append(Float.toString(getUllage()));            //13 - ullage
    csv.append(',');
    csv.append(Float.toString(getWaterLevel()));        //14 - water level


    return csv.toString();
}

////////////////////////////////////////////////////////////////
// Code
////////////////////////////////////////////////////////////////

static Class loadClass(String className, boolean isArray) {
    try {
        Class c = Class.forName(className);
        // forName loads the array class named by the descriptor, and getComponentType then gives
        // the entry class itself; a missing class becomes NoClassDefFoundError.
        return isArray ? c : c.getComponentType();
    }
    catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage()); }
}



}
