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
 * Records fuel management entries.
 *
 */
public class BFuelMgmtHistoryRecord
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
     * current date/time
     */
    public static final Property currentDateTime = newProperty(0, BAbsTime.make(), null);

    /**
     * of type string
     */
    public static final Property productCode = newProperty(0, "XX", null);

    /**
     * of type float
     */
    public static final Property daysRemaining = newProperty(0, (float)0, null);

    /**
     * of type float
     */
    public static final Property presentInventory = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property presentUllage = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * sunday sales
     */
    public static final Property sundaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property mondaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property tuesdaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property wednesdaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property thursdaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property fridaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * of type float
     */
    public static final Property saturdaySales = newProperty(0, (float)0, BFacets.make("precision", BInteger.make(0)));

    /**
     * This property returns a string that uniquely identify the location.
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
     * current date/time
     *
     * @see #setCurrentDateTime
     */
    public BAbsTime getCurrentDateTime() { return (BAbsTime)get(currentDateTime); }

    /**
     * Set the <i>currentDateTime</i> property.
     *
     * @see #getCurrentDateTime
     */
    public void setCurrentDateTime(BAbsTime v) { set(currentDateTime, v, null); }

    /**
     * of type string
     *
     * @see #setProductCode
     */
    public String getProductCode() { return getString(productCode); }

    /**
     * Set the <i>productCode</i> property.
     *
     * @see #getProductCode
     */
    public void setProductCode(String v) { setString(productCode, v, null); }

    /**
     * of type float
     *
     * @see #setDaysRemaining
     */
    public float getDaysRemaining() { return getFloat(daysRemaining); }

    /**
     * Set the <i>daysRemaining</i> property.
     *
     * @see #getDaysRemaining
     */
    public void setDaysRemaining(float v) { setFloat(daysRemaining, v, null); }

    /**
     * of type float
     *
     * @see #setPresentInventory
     */
    public float getPresentInventory() { return getFloat(presentInventory); }

    /**
     * Set the <i>presentInventory</i> property.
     *
     * @see #getPresentInventory
     */
    public void setPresentInventory(float v) { setFloat(presentInventory, v, null); }

    /**
     * of type float
     *
     * @see #setPresentUllage
     */
    public float getPresentUllage() { return getFloat(presentUllage); }

    /**
     * Set the <i>presentUllage</i> property.
     *
     * @see #getPresentUllage
     */
    public void setPresentUllage(float v) { setFloat(presentUllage, v, null); }

    /**
     * sunday sales
     *
     * @see #setSundaySales
     */
    public float getSundaySales() { return getFloat(sundaySales); }

    /**
     * Set the <i>sundaySales</i> property.
     *
     * @see #getSundaySales
     */
    public void setSundaySales(float v) { setFloat(sundaySales, v, null); }

    /**
     * of type float
     *
     * @see #setMondaySales
     */
    public float getMondaySales() { return getFloat(mondaySales); }

    /**
     * Set the <i>mondaySales</i> property.
     *
     * @see #getMondaySales
     */
    public void setMondaySales(float v) { setFloat(mondaySales, v, null); }

    /**
     * of type float
     *
     * @see #setTuesdaySales
     */
    public float getTuesdaySales() { return getFloat(tuesdaySales); }

    /**
     * Set the <i>tuesdaySales</i> property.
     *
     * @see #getTuesdaySales
     */
    public void setTuesdaySales(float v) { setFloat(tuesdaySales, v, null); }

    /**
     * of type float
     *
     * @see #setWednesdaySales
     */
    public float getWednesdaySales() { return getFloat(wednesdaySales); }

    /**
     * Set the <i>wednesdaySales</i> property.
     *
     * @see #getWednesdaySales
     */
    public void setWednesdaySales(float v) { setFloat(wednesdaySales, v, null); }

    /**
     * of type float
     *
     * @see #setThursdaySales
     */
    public float getThursdaySales() { return getFloat(thursdaySales); }

    /**
     * Set the <i>thursdaySales</i> property.
     *
     * @see #getThursdaySales
     */
    public void setThursdaySales(float v) { setFloat(thursdaySales, v, null); }

    /**
     * of type float
     *
     * @see #setFridaySales
     */
    public float getFridaySales() { return getFloat(fridaySales); }

    /**
     * Set the <i>fridaySales</i> property.
     *
     * @see #getFridaySales
     */
    public void setFridaySales(float v) { setFloat(fridaySales, v, null); }

    /**
     * of type float
     *
     * @see #setSaturdaySales
     */
    public float getSaturdaySales() { return getFloat(saturdaySales); }

    /**
     * Set the <i>saturdaySales</i> property.
     *
     * @see #getSaturdaySales
     */
    public void setSaturdaySales(float v) { setFloat(saturdaySales, v, null); }

    public Type getType() { return TYPE; }
    /**
     * The size varies because store and productCode are length-prefixed strings.
     */
    public boolean isFixedSize() { return false; }

    /**
     * Rebuilds the record in exactly the order and types doWrite emits: store as UTF, tank as int,
     * currentDateTime as long millis, productCode as UTF, then ten floats. Every float reads the
     * same way, so swapping two float lines still parses but silently swaps their values. Records
     * already stored keep the old layout, so any change here must be made in doWrite too.
     */
    protected void doRead(DataInput in)
            throws IOException
    {
        setStore(in.readUTF());
        setTank(in.readInt());
        // Only the millisecond count is in the stream. Any time zone the written BAbsTime held is
        // not restored; the value comes back as whatever BAbsTime.make(long) builds.
        setCurrentDateTime(BAbsTime.make(in.readLong()));
        setProductCode(in.readUTF());
        setDaysRemaining(in.readFloat());
        setPresentInventory(in.readFloat());
        setPresentUllage(in.readFloat());
        setSundaySales(in.readFloat());
        setMondaySales(in.readFloat());
        setTuesdaySales(in.readFloat());
        setWednesdaySales(in.readFloat());
        setThursdaySales(in.readFloat());
        setFridaySales(in.readFloat());
        setSaturdaySales(in.readFloat());
    }

    /**
     * Writes the layout doRead expects. Fixed parts are tank 4 bytes, time 8 and ten floats of 4,
     * plus a two-byte length before each string, so a record takes 56 bytes plus the encoded
     * string lengths. For example, store "A1" with product "XX" gives 56 + 2 + 2 = 60 bytes.
     */
    protected void doWrite(DataOutput out)
            throws IOException
    {
        // writeUTF uses modified UTF-8 behind a two-byte length and throws UTFDataFormatException
        // when the encoded form exceeds 65535 bytes. An over-long store or product code therefore
        // fails the whole record write.
        out.writeUTF(getStore());
        out.writeInt(getTank());
        out.writeLong(getCurrentDateTime().getMillis());
        // productCode is a string here but an int in BInTankInvHistoryRecord, so the two record
        // layouts cannot be read with each other's doRead.
        out.writeUTF(getProductCode());
        out.writeFloat(getDaysRemaining());
        out.writeFloat(getPresentInventory());
        out.writeFloat(getPresentUllage());
        // The seven daily sales go Sunday through Saturday, the same order used by doRead and by
        // the constructor parameters.
        out.writeFloat(getSundaySales());
        out.writeFloat(getMondaySales());
        out.writeFloat(getTuesdaySales());
        out.writeFloat(getWednesdaySales());
        out.writeFloat(getThursdaySales());
        out.writeFloat(getFridaySales());
        out.writeFloat(getSaturdaySales());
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
     * With f false the name is treated as an array type and its element class is returned, so
     * "[Lpkg.Cls;" resolves to pkg.Cls. The checked ClassNotFoundException becomes
     * NoClassDefFoundError because this runs from the static initializer, which may not throw
     * checked exceptions.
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
     * Filled by the static initializer on first load, which passes the class to Sys.loadType and
     * keeps the result in TYPE for getType.
     */
    static Class cachedClass;
    static{ TYPE = Sys.loadType((cachedClass!=null) ? cachedClass : (cachedClass = loadClass("[Lcom.tridium.tls.datatypes.BFuelMgmtHistoryRecord;",false))); }

    //////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////

    public BFuelMgmtHistoryRecord() {}

    /**
     * Construct with all parameters
     */
    public BFuelMgmtHistoryRecord(BAbsTime recTime, String store, int tank, BAbsTime currentDateTime,
                                  String productCode, float daysRemaining, float presentInventory,
                                  float presentUllage, float sundaySales, float mondaySales,
                                  float tuesdaySales, float wednesdaySales, float thursdaySales,
                                  float fridaySales, float saturdaySales) {
        // recTime is the timestamp given to the base history record; it is independent of
        // currentDateTime, which is taken from the caller as is.
        super(recTime);

        // Values are set in serialized-layout order and without range checks here, so negative
        // sales or tank numbers are stored unchanged.
        setStore(store);
        setTank(tank);
        setCurrentDateTime(currentDateTime);
        setProductCode(productCode);
        setDaysRemaining(daysRemaining);
        setPresentInventory(presentInventory);
        setPresentUllage(presentUllage);
        setSundaySales(sundaySales);
        setMondaySales(mondaySales);
        setTuesdaySales(tuesdaySales);
        setWednesdaySales(wednesdaySales);
        setThursdaySales(thursdaySales);
        setFridaySales(fridaySales);
        setSaturdaySales(saturdaySales);
    }

    /**
     * Construct from a BFuelManagementEntry
     */
    public BFuelMgmtHistoryRecord(BAbsTime recTime, BFuelManagementEntry fuelEntry) {
        // fuelEntry and its currentDateTime must be non-null, since methods are called on both.
        // Primitive and string values are taken at this moment, so later setter calls on the entry
        // do not change this record.
        super(recTime);

        this.setStore(fuelEntry.getStore());
        this.setTank(fuelEntry.getTank());
        this.setCurrentDateTime((BAbsTime)fuelEntry.getCurrentDateTime().newCopy());
        this.setProductCode(fuelEntry.getProductCode());
        this.setDaysRemaining(fuelEntry.getDaysRemaining());
        this.setPresentInventory(fuelEntry.getPresentInventory());
        this.setPresentUllage(fuelEntry.getPresentUllage());
        this.setSundaySales(fuelEntry.getSundaySales());
        this.setMondaySales(fuelEntry.getMondaySales());
        this.setTuesdaySales(fuelEntry.getTuesdaySales());
        this.setWednesdaySales(fuelEntry.getWednesdaySales());
        this.setThursdaySales(fuelEntry.getThursdaySales());
        this.setFridaySales(fuelEntry.getFridaySales());
        this.setSaturdaySales(fuelEntry.getSaturdaySales());
    }
}
