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
 * Records in-tank inventory entries.
 *
 */
public class BInTankInvHistoryRecord
        extends BHistoryRecord
{
    /////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////

    /**
     * of type string
     */
    public static final Property store = newProperty(0,"", null);

    /**
     * Property "tank".
     *
     * @see #getTank
     * @see #setTank
     */
    public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Read time
     */
    public static final Property readTime = newProperty(0, BAbsTime.make(), null);

    /**
     * of type int
     */
    public static final Property productCode = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type boolean
     */
    public static final Property delInProgress = newProperty(0, false, null);

    /**
     * of type boolean
     */
    public static final Property leakTestInProg = newProperty(0, false, null);

    /**
     * of type boolean
     */
    public static final Property invlFuelHgtAlm = newProperty(0, false, null);

    /**
     * Present volume in tank
     */
    public static final Property volume = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Present Temp Corrected volume in tank
     */
    public static final Property tcVolume = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Present room
     */
    public static final Property ullage = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Present fuel level in tank
     */
    public static final Property fuelLevel = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Present water level in tank
     */
    public static final Property waterLevel = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Present temperature in tank
     */
    public static final Property temperature = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * Present water volume in tank
     */
    public static final Property waterVolume = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * This property returns a string that uniquely identifies the location.
     *
     * @see #setStore
     */
    public String getStore() { return getString(store); }

    /**
     * Set the <i>store</i> property.
     *
     * @see #getStore
     */
    public void setStore(String v) { setString(store, v, null); }

    /**
     * Property "tank".
     *
     * @see #setTank
     */
    public int getTank() { return getInt(tank); }

    /**
     * Set the <i>tank</i> property.
     *
     * @see #getTank
     */
    public void setTank(int v) { setInt(tank, v, null); }

    /**
     * Read time
     *
     * @see #setReadTime
     */
    public BAbsTime getReadTime() { return (BAbsTime)get(readTime); }

    /**
     * Set the <i>readTime</i> property.
     *
     * @see #getReadTime
     */
    public void setReadTime(BAbsTime v) { set(readTime, v, null); }

    /**
     * of type int
     *
     * @see #setProductCode
     */
    public int getProductCode() { return getInt(productCode); }

    /**
     * Set the <i>productCode</i> property.
     *
     * @see #getProductCode
     */
    public void setProductCode(int v) { setInt(productCode, v, null); }

    /**
     * of type boolean
     *
     * @see #setDelInProgress
     */
    public boolean getDelInProgress() { return getBoolean(delInProgress); }

    /**
     * Set the <i>delInProgress</i> property.
     *
     * @see #getDelInProgress
     */
    public void setDelInProgress(boolean v) { setBoolean(delInProgress, v, null); }

    /**
     * of type boolean
     *
     * @see #setLeakTestInProg
     */
    public boolean getLeakTestInProg() { return getBoolean(leakTestInProg); }

    /**
     * Set the <i>leakTestInProg</i> property.
     *
     * @see #getLeakTestInProg
     */
    public void setLeakTestInProg(boolean v) { setBoolean(leakTestInProg, v, null); }

    /**
     * of type boolean
     *
     * @see #setInvlFuelHgtAlm
     */
    public boolean getInvlFuelHgtAlm() { return getBoolean(invlFuelHgtAlm); }

    /**
     * Set the <i>invlFuelHgtAlm</i> property.
     *
     * @see #getInvlFuelHgtAlm
     */
    public void setInvlFuelHgtAlm(boolean v) { setBoolean(invlFuelHgtAlm, v, null); }

    /**
     * Present volume in tank
     *
     * @see #setVolume
     */
    public float getVolume() { return getFloat(volume); }

    /**
     * Set the <i>volume</i> property.
     *
     * @see #getVolume
     */
    public void setVolume(float v) { setFloat(volume, v, null); }

    /**
     * Present Temp Corrected volume in tank
     *
     * @see #setTcVolume
     */
    public float getTcVolume() { return getFloat(tcVolume); }

    /**
     * Set the <i>tcVolume</i> property.
     *
     * @see #getTcVolume
     */
    public void setTcVolume(float v) { setFloat(tcVolume, v, null); }

    /**
     * Present room
     *
     * @see #setUllage
     */
    public float getUllage() { return getFloat(ullage); }

    /**
     * Set the <i>ullage</i> property.
     *
     * @see #getUllage
     */
    public void setUllage(float v) { setFloat(ullage, v, null); }

    /**
     * Present fuel level in tank
     *
     * @see #setFuelLevel
     */
    public float getFuelLevel() { return getFloat(fuelLevel); }

    /**
     * Set the <i>fuelLevel</i> property.
     *
     * @see #getFuelLevel
     */
    public void setFuelLevel(float v) { setFloat(fuelLevel, v, null); }

    /**
     * Present water level in tank
     *
     * @see #setWaterLevel
     */
    public float getWaterLevel() { return getFloat(waterLevel); }

    /**
     * Set the <i>waterLevel</i> property.
     *
     * @see #getWaterLevel
     */
    public void setWaterLevel(float v) { setFloat(waterLevel, v, null); }

    /**
     * Present temperature in tank
     *
     * @see #setTemperature
     */
    public float getTemperature() { return getFloat(temperature); }

    /**
     * Set the <i>temperature</i> property.
     *
     * @see #getTemperature
     */
    public void setTemperature(float v) { setFloat(temperature, v, null); }

    /**
     * Present water volume in tank
     *
     * @see #setWaterVolume
     */
    public float getWaterVolume() { return getFloat(waterVolume); }

    /**
     * Set the <i>waterVolume</i> property.
     *
     * @see #getWaterVolume
     */
    public void setWaterVolume(float v) { setFloat(waterVolume, v, null); }

    public Type getType() { return TYPE; }
    /**
     * The size varies because store is written as a length-prefixed string.
     */
    public boolean isFixedSize() { return false; }

    protected void doRead(DataInput in)
            throws IOException
    {
        // Must mirror doWrite exactly: store as UTF, tank and productCode as ints around the long
        // read time, three one-byte booleans, then seven floats. Only store has a length prefix,
        // so a mismatch past it misaligns every later field and throws no error.
        setStore(in.readUTF());
        setTank(in.readInt());
        // Only milliseconds are stored, so any time zone the written BAbsTime carried is not part
        // of the record and comes back as whatever BAbsTime.make(long) assigns.
        setReadTime(BAbsTime.make(in.readLong()));
        setProductCode(in.readInt());
        // The three flags are read in the order delInProgress, leakTestInProg, invlFuelHgtAlm.
        // Reordering two of them parses cleanly but swaps the flags.
        setDelInProgress(in.readBoolean());
        setLeakTestInProg(in.readBoolean());
        setInvlFuelHgtAlm(in.readBoolean());
        setVolume(in.readFloat());
        setTcVolume(in.readFloat());
        setUllage(in.readFloat());
        setFuelLevel(in.readFloat());
        setWaterLevel(in.readFloat());
        setTemperature(in.readFloat());
        setWaterVolume(in.readFloat());
    }

    /**
     * Fixed parts total 4 + 8 + 4 + 3 + 28 = 47 bytes plus 2 for the store length prefix. For
     * example, store "A1" makes a 51-byte record.
     */
    protected void doWrite(DataOutput out)
            throws IOException
    {
        // writeUTF throws UTFDataFormatException once the modified UTF-8 form of store exceeds
        // 65535 bytes, so such a record cannot be written.
        out.writeUTF(getStore());
        out.writeInt(getTank());
        out.writeLong(getReadTime().getMillis());
        // productCode is written as an int here, unlike the string used by BFuelMgmtHistoryRecord,
        // so neither layout can be read as the other.
        out.writeInt(getProductCode());
        out.writeBoolean(getDelInProgress());
        out.writeBoolean(getLeakTestInProg());
        out.writeBoolean(getInvlFuelHgtAlm());
        out.writeFloat(getVolume());
        out.writeFloat(getTcVolume());
        out.writeFloat(getUllage());
        out.writeFloat(getFuelLevel());
        out.writeFloat(getWaterLevel());
        out.writeFloat(getTemperature());
        out.writeFloat(getWaterVolume());
    }

    ////////////////////////////////////////////////////////////////
    // Object
    ////////////////////////////////////////////////////////////////

    public String toString(Context cx)
    {
        StringBuffer sb = new StringBuffer(32);
        sb.append(super.toString(cx));
        return sb.toString();
    }

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public static final Type TYPE;
    /**
     * With f false the named array type is resolved and its element class returned, so
     * "[Lpkg.Cls;" yields pkg.Cls. ClassNotFoundException is turned into NoClassDefFoundError
     * because the caller is a static initializer and cannot throw checked exceptions.
     */
    static Class loadClass(String s, boolean f)
    {
        try
        {
            Class c = Class.forName(s);
            if (!f) c = c.getComponentType();
            return c;
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Serialization version
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set on first class load by the static initializer, which registers the class through
     * Sys.loadType and keeps the result in TYPE.
     */
    static Class cachedClass;
    static{ TYPE = Sys.loadType((cachedClass!=null) ? cachedClass : (cachedClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankInvHistoryRecord;",false))); }

    //////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////

    public BInTankInvHistoryRecord() {}

    /**
     * Construct with all parameters
     */
    public BInTankInvHistoryRecord(BAbsTime recTime, String store, int tank, BAbsTime readTime,
                                   int productCode, boolean delInProg, boolean leakTestInProg,
                                   boolean invlFuelHgtAlm, float volume, float tcVolume,
                                   float ullage, float fuelLevel, float waterLevel,
                                   float temperature, float waterVolume)
    {
        // recTime goes to the base history record and is unrelated to readTime, which holds the
        // tank reading time passed in by the caller.
        super(recTime);

        setStore(store);
        setTank(tank);
        setReadTime(readTime);
        setProductCode(productCode);
        setDelInProgress(delInProg);
        setLeakTestInProg(leakTestInProg);
        setInvlFuelHgtAlm(invlFuelHgtAlm);
        setVolume(volume);
        setTcVolume(tcVolume);
        setUllage(ullage);
        setFuelLevel(fuelLevel);
        setWaterLevel(waterLevel);
        setTemperature(temperature);
        setWaterVolume(waterVolume);
    }

    /**
     * Construct from a BInTankInventoryEntry
     */
    public BInTankInvHistoryRecord(BAbsTime recTime, BInTankInventoryEntry invEntry)
    {
        // invEntry and its readTime must be non-null because methods are called on both. Values
        // are taken once, so later changes to the entry's properties do not reach this record.
        super(recTime);

        this.setStore(invEntry.getStore());
        this.setTank(invEntry.getTank());
        this.setReadTime((BAbsTime)invEntry.getReadTime().newCopy());
        this.setProductCode(invEntry.getProductCode());
        this.setDelInProgress(invEntry.getDelInProgress());
        this.setLeakTestInProg(invEntry.getLeakTestInProg());
        this.setInvlFuelHgtAlm(invEntry.getInvlFuelHgtAlm());
        this.setVolume(invEntry.getVolume());
        this.setTcVolume(invEntry.getTcVolume());
        this.setUllage(invEntry.getUllage());
        this.setFuelLevel(invEntry.getFuelLevel());
        this.setWaterLevel(invEntry.getWaterLevel());
        this.setTemperature(invEntry.getTemperature());
        this.setWaterVolume(invEntry.getWaterVolume());
    }
}
