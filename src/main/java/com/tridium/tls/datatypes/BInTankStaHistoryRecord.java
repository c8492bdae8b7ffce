/*
 * Stores one in-tank status reading as a history record: store name, tank number, read time and
 * alarm type, set either from raw values or from a BInTankStatusEntry. The record is written
 * through doWrite and rebuilt through doRead, so the two methods must keep the same field order
 * and types. isFixedSize returns false, which fits the two UTF strings, whose encoded length
 * varies from record to record.
 */
package com.tridium.tls.datatypes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BInTankStaHistoryRecord is a custom history record that is
 * used to store the information for in-tank status entries. 
 *
 */ 

public class BInTankStaHistoryRecord
    extends BHistoryRecord
{
/////////////////////////////////////////////////////////////////
// Properties
/////////////////////////////////////////////////////////////////

public static final Property store = newProperty(0, "", null);
public String getStore() { return getString(store); }
public void setStore(String v) { setString(store, v, null); }

/**
 * Precision 0 is only facet metadata on the tank number; the stored value is a plain int.
 */
public static final Property tank = 
    newProperty(0, 
        0, BFacets.make("precision", BInteger.make(0)) );
public int getTank() { return getInt(tank); }
public void setTank(int v) { setInt(tank, v, null ); }

public static final Property readTime = newProperty(0, 
                                                    BAbsTime.make(), null);
public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }
public void setReadTime(BAbsTime v) { set(readTime, v, null); }

public static final Property inTankAlarmType = newProperty(0, "", null);
public String getInTankAlarmType() { return getString(inTankAlarmType); }
public void setInTankAlarmType(String v) { setString(inTankAlarmType, v, null); }


/////////////////////////////////////////////////////////////////
// Type 
/////////////////////////////////////////////////////////////////

public static final Type TYPE = Sys.loadType(recordClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankStaHistoryRecord;", false));
private static final long serialVersionUID = 1L;
static Class recordClass;

public Type getType() { return TYPE; }

/////////////////////////////////////////////////////////////////
// Fixed Size
/////////////////////////////////////////////////////////////////
    @Override
    public boolean isFixedSize() { return false; }

////////////////////////////////////////////////////////////////
// Serialization
////////////////////////////////////////////////////////////////

    protected void doRead(DataInput in)
        throws IOException
    {
        // Reads in exactly the order doWrite writes: UTF store, int tank, long millis, UTF alarm
        // type. A change to either method must be made in the other too, or records already stored
        // will decode wrongly.
        setStore(in.readUTF());
        setTank(in.readInt());
        // The read time is rebuilt from its raw milliseconds, because that instant is all doWrite
        // stores of it.
        setReadTime(BAbsTime.make(in.readLong()));
        setInTankAlarmType(in.readUTF());
    }

    protected void doWrite(DataOutput out)
        throws IOException
    {
        // writeUTF throws NullPointerException for a null store or alarm type, and
        // UTFDataFormatException if either string encodes to more than 65535 bytes.
        out.writeUTF(getStore());
        out.writeInt(getTank());
        out.writeLong(getReadTime().getMillis());
        out.writeUTF(getInTankAlarmType());
    }
////////////////////////////////////////////////////////////////
// Object overrides
////////////////////////////////////////////////////////////////
    @Override
    public String toString(Context cx) {
        // The result is only the base record's text; none of the four fields of this class are
        // appended.
        StringBuffer sb = new StringBuffer(32);
        sb.append(super.toString(cx));
        return sb.toString();
    }

////////////////////////////////////////////////////////////////
// Code
////////////////////////////////////////////////////////////////

    static Class loadClass(String className, boolean isArray) {
        try {
            // The name is an array descriptor, so forName loads the array class and, with isArray
            // false, getComponentType returns the record class itself. A missing class surfaces as
            // NoClassDefFoundError while TYPE is built.
            Class c = Class.forName(className);
            return isArray ? c : c.getComponentType();
        }
        catch(ClassNotFoundException e) {
    	    throw new NoClassDefFoundError(e.getMessage()); }
    }
////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////
    public BInTankStaHistoryRecord() {}

    public BInTankStaHistoryRecord(BAbsTime timestamp, String store, int tankNumber, BAbsTime readTime, String type)
    {
        // The timestamp goes to the base history record and is kept apart from readTime, which
        // holds the reading's own time.
        super(timestamp);
        setStore(store);
        setTank(tankNumber);
        setReadTime(readTime);
        setInTankAlarmType(type);
    }

    public BInTankStaHistoryRecord(BAbsTime timestamp, BInTankStatusEntry inTaStaEnt)
    {
        super(timestamp);
        setStore(inTaStaEnt.getStore());
        setTank(inTaStaEnt.getTank());
        // Takes newCopy() of the entry's read time rather than the entry's own instance; store and
        // alarm type strings are taken as they are.
        setReadTime((BAbsTime)inTaStaEnt.getReadTime().newCopy());
        setInTankAlarmType(inTaStaEnt.getInTankAlarmType());
    }
}
