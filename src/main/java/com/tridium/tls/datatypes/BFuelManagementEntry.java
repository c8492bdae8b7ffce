/*
 * Holds one tank's fuel management snapshot as a component: store, tank, time, product code, days
 * remaining, inventory, ullage and one sales figure for each weekday. Each value sits in a
 * Property slot behind a getter and setter. getHTKey packs the record time with the truncated
 * inventory into a long. createCommaDelimitedString writes all fourteen values into one
 * comma-separated line. The static block resolves the class through loadClass and registers TYPE,
 * which getType returns.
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
 * One fuel management record of a tank: inventory, ullage and daily sales.
 */
public class BFuelManagementEntry extends BComponent
{
  public BFuelManagementEntry()
  {
  }

  public String getStore()
  {
    return getString(store);
  }

  public void setStore(String value) {
    setString(store, value, null);
  }

  public int getTank() {
    return getInt(tank);
  }

  public void setTank(int value) {
    setInt(tank, value, null);
  }

  /**
   * Only the tank is set here; every other slot keeps its declared default.
   */
  public BFuelManagementEntry(int tankNumber) {
    setTank(tankNumber);
  }

  public BAbsTime getCurrentDateTime()
  {
    return (BAbsTime)get(currentDateTime);
  }

  public void setCurrentDateTime(BAbsTime time) {
    set(currentDateTime, time, null);
  }

  public String getProductCode() {
    return getString(productCode);
  }

  public void setProductCode(String value) {
    setString(productCode, value, null);
  }

  public float getDaysRemaining() {
    return getFloat(daysRemaining);
  }

  public void setDaysRemaining(float value) {
    setFloat(daysRemaining, value, null);
  }

  public float getPresentInventory() {
    return getFloat(presentInventory);
  }

  public void setPresentInventory(float value) {
    setFloat(presentInventory, value, null);
  }

  public float getPresentUllage() {
    return getFloat(presentUllage);
  }

  public void setPresentUllage(float value) {
    setFloat(presentUllage, value, null);
  }

  public float getSundaySales() {
    return getFloat(sundaySales);
  }

  public void setSundaySales(float value) {
    setFloat(sundaySales, value, null);
  }

  public float getMondaySales() {
    return getFloat(mondaySales);
  }

  public void setMondaySales(float value) {
    setFloat(mondaySales, value, null);
  }

  public float getTuesdaySales() {
    return getFloat(tuesdaySales);
  }

  public void setTuesdaySales(float value) {
    setFloat(tuesdaySales, value, null);
  }

  public float getWednesdaySales() {
    return getFloat(wednesdaySales);
  }

  public void setWednesdaySales(float value) {
    setFloat(wednesdaySales, value, null);
  }

  public float getThursdaySales() {
    return getFloat(thursdaySales);
  }

  public void setThursdaySales(float value) {
    setFloat(thursdaySales, value, null);
  }

  public float getFridaySales() {
    return getFloat(fridaySales);
  }

  public void setFridaySales(float value) {
    setFloat(fridaySales, value, null);
  }

  public float getSaturdaySales() {
    return getFloat(saturdaySales);
  }

  public void setSaturdaySales(float value) {
    setFloat(saturdaySales, value, null);
  }

  public Type getType()
  {
    return TYPE;
  }

  /**
   * Packs the current time fields into the high bits and adds the inventory.
   */
  public Long getHTKey()
  {
    // The year offset is shifted before the month of year is added, because subtraction binds
    // tighter than the shift. For 2015 that gives 15 << 4 = 240 plus the month.
    long monthKey = (getCurrentDateTime().getYear() - 2000 << 4) + getCurrentDateTime().getMonth().getMonthOfYear();
    // The day of month, up to 31, fits in the five bits opened here.
    long dayKey = (monthKey << 5) + getCurrentDateTime().getDay();
    // The hour, 0 to 23, takes the next five bits.
    long hourKey = (dayKey << 5) + getCurrentDateTime().getHour();
    // The minute, 0 to 59, takes six bits. Seconds are not included, so every reading within one
    // minute shares the high part.
    long minuteKey = (hourKey << 6) + getCurrentDateTime().getMinute();
    // The inventory is truncated toward zero and added below bit 32. A reading of 4520.9 gallons
    // adds 4520, so two readings in the same minute differ by their whole-gallon inventory.
    long key = (minuteKey << 32) + new Float(getPresentInventory()).longValue();

    return new Long(key);
  }

  /**
   * The capacity of 17 is only a starting size; the buffer expands as the fourteen fields are
   * added.
   */
  public String createCommaDelimitedString() {
    int capacity = 17;
    StringBuffer buffer = new StringBuffer(capacity);

    // Values are joined by thirteen commas with no quoting or escaping. A comma inside store or
    // productCode would shift every later column for a reader that splits on commas.
    buffer.append(getStore());
    buffer.append(',');
    buffer.append(Integer.toString(getTank()));
    buffer.append(',');
    buffer.append(getCurrentDateTime().toString());
    buffer.append(',');
    buffer.append(getProductCode());
    buffer.append(',');
    buffer.append(Float.toString(getDaysRemaining()));
    buffer.append(',');
    buffer.append(Float.toString(getPresentInventory()));
    buffer.append(',');
    buffer.append(Float.toString(getPresentUllage()));
    buffer.append(',');
    // The weekday sales follow in a fixed order from Sunday to Saturday.
    buffer.append(Float.toString(getSundaySales()));
    buffer.append(',');
    buffer.append(Float.toString(getMondaySales()));
    buffer.append(',');
    buffer.append(Float.toString(getTuesdaySales()));
    buffer.append(',');
    buffer.append(Float.toString(getWednesdaySales()));
    buffer.append(',');
    buffer.append(Float.toString(getThursdaySales()));
    buffer.append(',');
    buffer.append(Float.toString(getFridaySales()));
    buffer.append(',');
    buffer.append(Float.toString(getSaturdaySales()));

    return buffer.toString();
  }

  /**
   * When keepArray is false, an array class name comes back as its element class; when it is true,
   * the named class is returned as is. A ClassNotFoundException is turned into a
   * NoClassDefFoundError with the same message.
   */
  static Class loadClass(String className, boolean keepArray)
  {
    Class loadedClass = null;
    try {
      loadedClass = Class.forName(className);
      if (!keepArray)
        loadedClass = loadedClass.getComponentType(); 
    }
    catch (ClassNotFoundException e) {
      String message = e.getMessage();
      throw new NoClassDefFoundError(message);
    }
    return loadedClass;
  }

  public static final Property store = newProperty(0, "", null);

  /**
   * The integer tank has a precision facet of 0.
   */
  public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

  public static final Property currentDateTime = newProperty(0, BAbsTime.make(), null);

  /**
   * The product code defaults to "XX" until it is set.
   */
  public static final Property productCode = newProperty(0, "XX", null);

  /**
   * daysRemaining is the only float declared without facets. The other floats all carry gallon
   * units and a precision of 0.
   */
  public static final Property daysRemaining = newProperty(0, 0.0F, null);

  public static final Property presentInventory = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property presentUllage = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property sundaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property mondaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property tuesdaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property wednesdaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property thursdaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property fridaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property saturdaySales = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Type TYPE;

  /**
   * The static block fills this cache only while it is still null.
   */
  static Class entryClass = null;

  static {
    Class tmpClass = entryClass;
    if (tmpClass == null)  {
      // Narrowing the array name gives the BFuelManagementEntry class, which is then passed to
      // Sys.loadType.
      tmpClass = entryClass = loadClass("[Lcom.tridium.tls.datatypes.BFuelManagementEntry;", false);
    }
    TYPE = Sys.loadType(tmpClass);
  }
}
