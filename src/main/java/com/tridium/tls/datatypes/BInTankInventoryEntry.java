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
 * Records in-tank inventory entries.
 *
 */
public class BInTankInventoryEntry
        extends BComponent
{
    /////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////

    /**
     * A unique identification string for the store location.
     */
    public static final Property store = newProperty(0,"", null);

    /**
     * The tank number.
     */
    public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

    /**
     * The read time.
     */
    public static final Property readTime = newProperty(0, BAbsTime.make(), null);

    /**
     * The product code.
     */
    public static final Property productCode = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

    /**
     * The flag indicates if delivery is in progress.
     */
    public static final Property delInProgress = newProperty(0, false, null);

    /**
     * The flag indicates if leak test is in progress.
     */
    public static final Property leakTestInProg = newProperty(0, false, null);

    /**
     * The flag indicates if invalid fuel height alarm.
     */
    public static final Property invlFuelHgtAlm = newProperty(0, false, null);

    /**
     * Present volume in tank (in gallons).
     */
    public static final Property volume = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("gallon")), "precision", BInteger.make(0)));

    /**
     * Present Temp Corrected volume in tank (in gallons).
     */
    public static final Property tcVolume = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("gallon")), "precision", BInteger.make(0)));

    /**
     * Present room (in gallons).
     */
    public static final Property ullage = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("gallon")), "precision", BInteger.make(0)));

    /**
     * Present fuel level in tank (in inches).
     */
    public static final Property fuelLevel = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("inch")), "precision", BInteger.make(0)));

    /**
     * Present water level in tank (in inches).
     */
    public static final Property waterLevel = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("inch")), "precision", BInteger.make(0)));

    /**
     * Present temperature in tank (in degree fahrenheit).
     */
    public static final Property temperature = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("fahrenheit")), "precision", BInteger.make(0)));

    /**
     * Present water volume in tank (in gallons).
     */
    public static final Property waterVolume = newProperty(0, (float)0, BFacets.make("units", BUnit.getUnit(("gallon")), "precision", BInteger.make(0)));

    /**
     * A unique identification string for the store location.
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
     * The tank number.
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
     * The read time.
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
     * The product code.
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
     * The flag indicates if delivery is in progress.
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
     * The flag indicates if leak test is in progress.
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
     * The flag indicates if invalid fuel height alarm.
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
     * Present volume in tank (in gallons).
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
     * Present Temp Corrected volume in tank (in gallons).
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
     * Present room (in gallons).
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
     * Present fuel level in tank (in inches).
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
     * Present water level in tank (in inches).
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
     * Present temperature in tank (in degree fahrenheit).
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
     * Present water volume in tank (in gallons).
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
     * Packs the read time (year, month, day, hour, minute) into the upper
     * bits and adds the whole volume in the lower 32 bits.
     */
    public Long getHTKey()
    {
        // Layout from the top is the year offset from 2000, then month in 4 bits, day in 5, hour
        // in 5 and minute in 6, with 20 bits below the year. Seconds are dropped, so two readings
        // in the same minute share this part. The year offset sits from bit 52 upward, so years
        // before 2000 give a negative key.
        long keyTime = (long) ((getReadTime().getYear()-2000) << 4) +
            getReadTime().getMonth().getMonthOfYear();
        keyTime = (keyTime << 5) + getReadTime().getDay();
        keyTime = (keyTime << 5) + getReadTime().getHour();
        keyTime = (keyTime << 6) + getReadTime().getMinute();
        // The time part fills the high 32 bits and the volume, truncated toward zero with NaN
        // becoming 0, fills the low 32. A volume outside 0..4294967295 spills into the time bits,
        // and a negative one lowers them. Store and tank are not part of the key, so two tanks
        // with equal whole volume in the same minute get equal keys. Example: 2024-03-15 10:30
        // gives 387, then 12399, 396778 and 25393822; a volume of 1234.7 then gives key 25393822 *
        // 2^32 + 1234.
        long key = (keyTime << 32) + new Float(getVolume()).longValue();
        return new Long(key);
    }

    //////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////

    /**
     * This method is used to generate a comma-delimited string.
     */
    public String createCommaDelimitedString()
    {
        // Fields appear in declaration order with no quoting or escaping, so a comma inside store
        // adds a column and shifts every later field. Flags print as true or false. Float.toString
        // switches to scientific notation from 10^7 up, so 12000000 prints as 1.2E7. Fractions are
        // printed in full regardless of the precision facet.
        String dataStr = new StringBuffer()
            .append(getStore()).append(',')
            .append(Integer.toString(getTank())).append(',')
            .append(getReadTime().toString()).append(',')
            .append(Integer.toString(getProductCode())).append(',')
            .append(new Boolean(getDelInProgress()).toString()).append(',')
            .append(new Boolean(getLeakTestInProg()).toString()).append(',')
            .append(new Boolean(getInvlFuelHgtAlm()).toString()).append(',')
            .append(Float.toString(getVolume())).append(',')
            .append(Float.toString(getTcVolume())).append(',')
            .append(Float.toString(getUllage())).append(',')
            .append(Float.toString(getFuelLevel())).append(',')
            .append(Float.toString(getWaterLevel())).append(',')
            .append(Float.toString(getTemperature())).append(',')
            .append(Float.toString(getWaterVolume()))
            .toString();

        return dataStr;
    }

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public static final Type TYPE;
    /**
     * When f is false the name is resolved as an array type and its element class is returned, so
     * "[Lpkg.Cls;" gives pkg.Cls. The checked exception becomes NoClassDefFoundError so it can
     * leave the static initializer that calls this.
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
     * Assigned on first class load by the static initializer, which passes the class to
     * Sys.loadType and keeps the result in TYPE.
     */
    static Class cachedClass;
    static{ TYPE = Sys.loadType((cachedClass!=null) ? cachedClass : (cachedClass = loadClass("[Lcom.tridium.tls.datatypes.BInTankInventoryEntry;",false))); }

    //////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////

    public BInTankInventoryEntry() {}

    /**
     * Construct with tank, all other properties default
     */
    public BInTankInventoryEntry(int tank)
    {
        // Only tank is set. The other properties keep their declared defaults: empty store,
        // product code 0, all three flags false and all measurements 0.
        setTank(tank);
    }
}
