/*
 * Holds one tank's delivery variance record as a component with eight typed properties, each read
 * and written through a getter and setter pair on its Property slot. getHTKey packs the delivery
 * time and the truncated variance into one long. createCommaDelimitedString writes every property
 * into a single comma-separated line. The static block resolves the element class with loadClass
 * and registers TYPE through Sys.loadType, and getType returns that TYPE.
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
 * One delivery variance record of a tank.
 */
public class BDeliveryVarianceEntry extends BComponent
{
  public BDeliveryVarianceEntry()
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

  public String getProduct() {
    return getString(product);
  }

  public void setProduct(String value) {
    setString(product, value, null);
  }

  public int getProbe() {
    return getInt(probe);
  }

  public void setProbe(int value) {
    setInt(probe, value, null);
  }

  /**
   * Sets only the tank number. Every other property keeps the default given in its Property
   * declaration until its setter is called.
   */
  public BDeliveryVarianceEntry(int tankNumber) {
    setTank(tankNumber);
  }

  public BAbsTime getDeliveryTime()
  {
    return (BAbsTime)get(deliveryTime);
  }

  public void setDeliveryTime(BAbsTime time) {
    set(deliveryTime, time, null);
  }

  public float getTicketVolume() {
    return getFloat(ticketVolume);
  }

  public void setTicketVolume(float value) {
    setFloat(ticketVolume, value, null);
  }

  public float getGuagedVolume() {
    return getFloat(guagedVolume);
  }

  public void setGuagedVolume(float value) {
    setFloat(guagedVolume, value, null);
  }

  public float getDeliveryVariance()
  {
    return getFloat(deliveryVariance);
  }

  public void setDeliveryVariance(float value) {
    setFloat(deliveryVariance, value, null);
  }

  public Type getType()
  {
    return TYPE;
  }

  /**
   * Packs the delivery time fields into the high bits and adds the variance.
   */
  public Long getHTKey()
  {
    // Subtraction binds tighter than the shift, so this is (year - 2000) << 4, which leaves four
    // bits for the month of year. For a 2010 delivery the year part is 10 << 4 = 160, and the
    // month is then added to that.
    long monthKey = (getDeliveryTime().getYear() - 2000 << 4) + getDeliveryTime().getMonth().getMonthOfYear();
    // Shifting by 5 leaves room for a day of month up to 31.
    long dayKey = (monthKey << 5) + getDeliveryTime().getDay();
    // Five bits are enough for hours 0 to 23.
    long hourKey = (dayKey << 5) + getDeliveryTime().getHour();
    // Six bits are enough for minutes 0 to 59. Seconds and milliseconds are dropped, so all
    // deliveries within the same minute share these upper bits.
    long minuteKey = (hourKey << 6) + getDeliveryTime().getMinute();
    // The time fields are moved above bit 32 and the variance fills the low part. longValue
    // truncates toward zero, so a variance of 12.7 adds 12 and a variance of -3.9 subtracts 3. Two
    // entries in the same minute then differ only by their whole-gallon variance.
    long key = (minuteKey << 32) + new Float(getDeliveryVariance()).longValue();

    return new Long(key);
  }

  public String createCommaDelimitedString() {
    // This is only the starting capacity; the StringBuffer grows as the fields are appended.
    int capacity = 17;
    StringBuffer buffer = new StringBuffer(capacity);

    // Fields are joined with single commas and no quoting. A comma inside store or product would
    // therefore add a column for any reader that splits the line on commas.
    buffer.append(getStore());
    buffer.append(',');
    buffer.append(Integer.toString(getTank()));
    buffer.append(',');
    buffer.append(getProduct());
    buffer.append(',');
    buffer.append(Integer.toString(getProbe()));
    buffer.append(',');
    buffer.append(getDeliveryTime().toString());
    buffer.append(',');
    buffer.append(Float.toString(getTicketVolume()));
    buffer.append(',');
    buffer.append(Float.toString(getGuagedVolume()));
    buffer.append(',');
    buffer.append(Float.toString(getDeliveryVariance()));

    return buffer.toString();
  }

  /**
   * Class.forName loads the named array class. When keepArray is false, getComponentType turns it
   * into its element class; when it is true, the array class itself is returned. A class that
   * cannot be found is rethrown as NoClassDefFoundError carrying the original message.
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
   * The tank and probe integers carry a precision facet of 0.
   */
  public static final Property tank = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

  /**
   * New entries report product "XX" until setProduct is called.
   */
  public static final Property product = newProperty(0, "XX", null);

  public static final Property probe = newProperty(0, 0, BFacets.make("precision", BInteger.make(0)));

  public static final Property deliveryTime = newProperty(0, BAbsTime.make(), null);

  /**
   * All three volumes share the same facets: gallon units and a precision of 0.
   */
  public static final Property ticketVolume = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property guagedVolume = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Property deliveryVariance = newProperty(0, 0.0F, BFacets.make("units", BUnit.getUnit("gallon"), "precision", BInteger.make(0)));

  public static final Type TYPE;

  /**
   * Stays null until the static block below fills it in. The static block reads it before loading,
   * so the class is loaded only while the field is still null.
   */
  static Class entryClass = null;

  static {
    Class tmpClass = entryClass;
    if (tmpClass == null)  {
      // The array name together with keepArray false yields the element class,
      // BDeliveryVarianceEntry itself, and Sys.loadType then registers that class.
      tmpClass = entryClass = loadClass("[Lcom.tridium.tls.datatypes.BDeliveryVarianceEntry;", false);
    }
    TYPE = Sys.loadType(tmpClass);
  }
}
