/*
 * Holds one in-tank status reading as a component with store, tank, read time and alarm type, plus
 * a packed long built from the read time, the tank and the raw alarm code. The four-argument
 * constructor turns the numeric alarm code into text through TlsUtil and computes the packed
 * value; the other constructors leave that value at its default of 0. createCommaDelimitedString
 * renders the four reading fields as one comma-separated line.
 */
package com.tridium.tls.datatypes;

import com.tridium.tls.util.TlsUtil;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The In-Tank Status entry
 *
 */

public class BInTankStatusEntry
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
public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }
public void setReadTime(BAbsTime v) { set(readTime, v, null); }

public static final Property inTankAlarmType = newProperty(0, "", null);
public String getInTankAlarmType() { return getString(inTankAlarmType); }
public void setInTankAlarmType(String v) { setString(inTankAlarmType, v, null); }

public final static Property valueHashCode = newProperty(4, 0L, null);
public long getValueHashCode() {return getLong(valueHashCode); }
public void setValueHashCode(long v) { setLong(valueHashCode, v, null);}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public static final Type TYPE = Sys.loadType(entryClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankStatusEntry;", false) );

@Override
    public Type getType() { return TYPE; }

static Class entryClass;

////////////////////////////////////////////////////////////////
// Comma delimited output
////////////////////////////////////////////////////////////////


public String createCommaDelimitedString(){

    // Fields are joined with no quoting, so a comma inside store or alarm type appears as an extra
    // field to anything that splits on commas.
    StringBuffer csv = new StringBuffer();
    csv.append(getStore());          //0 - store
    csv.append(',');
    csv.append(Integer.toString(getTank()));  //1 - tank
    csv.append(',');
    // The read time is written in BAbsTime's toString form, not as raw milliseconds.
    csv.append(getReadTime().toString());   // 2 - read time
    csv.append(',');
    csv.append(getInTankAlarmType());                  // 3 - alarm type
    return csv.toString();
}

////////////////////////////////////////////////////////////////
// Code
////////////////////////////////////////////////////////////////

static Class loadClass(String className, boolean isArray) {
    try {
        Class c = Class.forName(className);
        return isArray ? c : c.getComponentType();
    }
    catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage()); }
}

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

public BInTankStatusEntry() {}

/**
 * Only the tank is set; store, read time, alarm type and the packed value keep their property
 * defaults.
 */
public BInTankStatusEntry(int tankNumber)
{
    setTank(tankNumber);
}

public BInTankStatusEntry(String store, int tankNumber, BAbsTime time, int type)
{
    setStore(store);
    setTank(tankNumber);
    setReadTime(time);
    // The property holds TlsUtil's text for the code, while the raw int code goes into the packed
    // value below.
    setInTankAlarmType(TlsUtil.getAlarmTypeString(type));

    //pack the low bits of the read time, the tank number and the alarm type into one long
    long storeId = (time.getMillis() & 0x1FFF) << 5;
    // From the low bit the layout is: type in 6 bits, tank in 5 bits, then the low 13 bits of the
    // read-time millis. For example, tank 3, type 2 and low millis 100 give ((100<<5)+3)<<6 + 2 =
    // 204994. A tank above 31 or a type above 63 carries into the next field, and a negative value
    // borrows from it.
    long htkeyLong = storeId + tankNumber;
    htkeyLong = htkeyLong << 6;
    htkeyLong = htkeyLong + type;
    setValueHashCode(htkeyLong);

}

}
