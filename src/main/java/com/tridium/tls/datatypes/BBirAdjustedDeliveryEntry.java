/*
 * Holds one adjusted-delivery record for a tank as a Baja component whose values live in typed,
 * faceted properties, each read and written through a getter and setter pair. Two outputs are
 * derived from the stored values: getHTKey packs the end date, end time and end volume into one
 * long, and createCommaDelimitedString writes every property in a fixed order as one
 * comma-separated line. Nothing is computed when a value is set, so the averages and adjusted
 * volumes hold whatever a caller stores. TYPE is registered through classForName, which reduces an
 * array descriptor to its element class.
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
 * As a BComponent, each value set through the setters below goes through the component property
 * system, and an instance can be a child of BBirAdjustedDeliveryTable, whose isChildLegal accepts
 * only this type and whose getSortedCopy orders entries by startDateTime.
 */
public class BBirAdjustedDeliveryEntry
    extends    BComponent

{
  
////////////////////////////////////////////////////////////////////
// Property "store"
////////////////////////////////////////////////////////////////////
  public static final Property store = newProperty(0,"",null);

  /**
   * The store code defaults to an empty string, and like every setter here this one passes a null
   * context to the property system.
   */
  public String getStore()                { return getString(store);   }
  public void   setStore(String val)      {        setString(store,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "tank"
////////////////////////////////////////////////////////////////////
  public static final Property tank = newProperty(0,0,
      BFacets.make("precision", BInteger.make(0)));

  /**
   * The tank number is a plain int with a precision-0 facet; the int constructor below fills it
   * in.
   */
  public int getTank()               { return getInt(tank);   }
  public void   setTank(int val)     {        setInt(tank,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startDateTime"
////////////////////////////////////////////////////////////////////
  public static final Property startDateTime = newProperty(0,BAbsTime.make(),
      null);

  /**
   * The default start time is the single BAbsTime built by BAbsTime.make() when this static
   * property is declared; createCommaDelimitedString prints the value with toString.
   */
  public BAbsTime getStartDateTime()               { return (BAbsTime)get(startDateTime);   }
  public void   setStartDateTime(BAbsTime val)     {       set(startDateTime,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endDateTime"
////////////////////////////////////////////////////////////////////
  public static final Property endDateTime = newProperty(0,BAbsTime.make(),
      null);

  /**
   * The end time is the only time getHTKey reads, so changing it changes the entry's key.
   */
  public BAbsTime getEndDateTime()               { return (BAbsTime)get(endDateTime);   }
  public void   setEndDateTime(BAbsTime val)     {       set(endDateTime,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startVolume"
////////////////////////////////////////////////////////////////////
  public static final Property startVolume = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("gallon"),
          "precision", BInteger.make(0)));

  /**
   * The volume facets tag the value as gallons with precision 0, but the stored float keeps its
   * fraction, and createCommaDelimitedString prints it in full through Float.toString.
   */
  public float getStartVolume()               { return getFloat(startVolume);   }
  public void   setStartVolume(float val)     {        setFloat(startVolume,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endVolume"
////////////////////////////////////////////////////////////////////
  public static final Property endVolume = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("gallon"),
          "precision", BInteger.make(0)));

  /**
   * The end volume supplies the low 32 bits of getHTKey after truncation toward zero, so 1234.7
   * gallons contributes 1234.
   */
  public float getEndVolume()               { return getFloat(endVolume);   }
  public void   setEndVolume(float val)     {        setFloat(endVolume,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "adjustedDelVolume"
////////////////////////////////////////////////////////////////////
  public static final Property adjustedDelVolume = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("gallon"),
          "precision", BInteger.make(0)));

  public float getAdjustedDelVolume()               { return getFloat(adjustedDelVolume);   }
  public void   setAdjustedDelVolume(float val)     {        setFloat(adjustedDelVolume,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "adjustedTcDelVolume"
////////////////////////////////////////////////////////////////////
  public static final Property adjustedTcDelVolume = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("gallon"),
          "precision", BInteger.make(0)));

  public float getAdjustedTcDelVolume()               { return getFloat(adjustedTcDelVolume);   }
  public void   setAdjustedTcDelVolume(float val)     {        setFloat(adjustedTcDelVolume,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelHeight"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelHeight = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("inch"),
          "precision", BInteger.make(0)));

  /**
   * Fuel heights are tagged in inches, unlike the volume properties, which are tagged in gallons.
   */
  public float getStartFuelHeight()               { return getFloat(startFuelHeight);   }
  public void   setStartFuelHeight(float val)     {        setFloat(startFuelHeight,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTemp1"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTemp1 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  /**
   * The six start temperatures are independent fahrenheit values, and nothing in this class
   * averages them into startFuelTempAvg.
   */
  public float getStartFuelTemp1()               { return getFloat(startFuelTemp1);   }
  public void   setStartFuelTemp1(float val)     {        setFloat(startFuelTemp1,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTemp2"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTemp2 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getStartFuelTemp2()               { return getFloat(startFuelTemp2);   }
  public void   setStartFuelTemp2(float val)     {        setFloat(startFuelTemp2,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTemp3"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTemp3 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getStartFuelTemp3()               { return getFloat(startFuelTemp3);   }
  public void   setStartFuelTemp3(float val)     {        setFloat(startFuelTemp3,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTemp4"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTemp4 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getStartFuelTemp4()               { return getFloat(startFuelTemp4);   }
  public void   setStartFuelTemp4(float val)     {        setFloat(startFuelTemp4,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTemp5"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTemp5 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getStartFuelTemp5()               { return getFloat(startFuelTemp5);   }
  public void   setStartFuelTemp5(float val)     {        setFloat(startFuelTemp5,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTemp6"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTemp6 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getStartFuelTemp6()               { return getFloat(startFuelTemp6);   }
  public void   setStartFuelTemp6(float val)     {        setFloat(startFuelTemp6,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelHeight"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelHeight = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("inch"),
          "precision", BInteger.make(0)));

  /**
   * The end height and the six end temperatures mirror the start group and follow it directly in
   * the comma-delimited string.
   */
  public float getEndFuelHeight()               { return getFloat(endFuelHeight);   }
  public void   setEndFuelHeight(float val)     {        setFloat(endFuelHeight,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTemp1"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTemp1 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTemp1()               { return getFloat(endFuelTemp1);   }
  public void   setEndFuelTemp1(float val)     {        setFloat(endFuelTemp1,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTemp2"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTemp2 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTemp2()               { return getFloat(endFuelTemp2);   }
  public void   setEndFuelTemp2(float val)     {        setFloat(endFuelTemp2,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTemp3"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTemp3 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTemp3()               { return getFloat(endFuelTemp3);   }
  public void   setEndFuelTemp3(float val)     {        setFloat(endFuelTemp3,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTemp4"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTemp4 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTemp4()               { return getFloat(endFuelTemp4);   }
  public void   setEndFuelTemp4(float val)     {        setFloat(endFuelTemp4,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTemp5"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTemp5 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTemp5()               { return getFloat(endFuelTemp5);   }
  public void   setEndFuelTemp5(float val)     {        setFloat(endFuelTemp5,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTemp6"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTemp6 = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTemp6()               { return getFloat(endFuelTemp6);   }
  public void   setEndFuelTemp6(float val)     {        setFloat(endFuelTemp6,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "totDispensedDurDel"
////////////////////////////////////////////////////////////////////
  public static final Property totDispensedDurDel = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("gallon"),
          "precision", BInteger.make(0)));

  /**
   * The gallons dispensed during the delivery are stored as given, and the class does not relate
   * them to the start and end volumes.
   */
  public float getTotDispensedDurDel()               { return getFloat(totDispensedDurDel);   }
  public void   setTotDispensedDurDel(float val)     {        setFloat(totDispensedDurDel,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "startFuelTempAvg"
////////////////////////////////////////////////////////////////////
  public static final Property startFuelTempAvg = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  /**
   * Like endFuelTempAvg below, this average is filled only by its setter, and
   * createCommaDelimitedString puts both averages in the last two columns.
   */
  public float getStartFuelTempAvg()               { return getFloat(startFuelTempAvg);   }
  public void   setStartFuelTempAvg(float val)     {        setFloat(startFuelTempAvg,val,null);  }
  
////////////////////////////////////////////////////////////////////
// Property "endFuelTempAvg"
////////////////////////////////////////////////////////////////////
  public static final Property endFuelTempAvg = newProperty(0,0.0f,
      BFacets.make(BFacets.UNITS, BUnit.getUnit("fahrenheit"),
          "precision", BInteger.make(0)));

  public float getEndFuelTempAvg()               { return getFloat(endFuelTempAvg);   }
  public void   setEndFuelTempAvg(float val)     {        setFloat(endFuelTempAvg,val,null);  }

////////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  static Class entryClass;
  public static final Type TYPE = Sys.loadType(entryClass == null ?  (entryClass = classForName("[Lcom.tridium.tls.datatypes.BBirAdjustedDeliveryEntry;",false)) : entryClass  );

  ////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////
  
  public BBirAdjustedDeliveryEntry()
  {
  }

  /**
   * Sets only the tank, so every other property keeps its declared default, such as an empty store
   * and zero volumes.
   */
  public BBirAdjustedDeliveryEntry(int tankNum)
  {
    setTank(tankNum);
  }

  /**
   * Get a history key from this entry, packing the end date and time
   * into the high bits and the end volume into the low bits.
   */
  public Long getHTKey()
  {
    // In Java a shift binds more loosely than + and -, so this line computes (((year-2000)<<4) +
    // month) << 5. That gives a 4-bit slot for the month and opens a 5-bit slot for the day. Each
    // later line adds one field and shifts to open the next slot: 5 bits for the hour, 6 for the
    // minute, then 32 for the volume. For example, 2010-03-15 08:30 traces as 10<<4=160, +3=163,
    // <<5=5216, +15=5231, <<5=167392, +8=167400, <<6=10713600, +30=10713630, and then the <<32.
    long answer = (long)(getEndDateTime().getYear()-2000 << 4) + getEndDateTime().getMonth().getMonthOfYear() << 5;
    // A year before 2000 makes the year term negative from the start, and the later shifts carry
    // that sign into the final key.
    answer = (answer + getEndDateTime().getDay()) << 5;
    answer = (answer + getEndDateTime().getHour()) << 6;
    // After this shift the date and time fill the high bits, and the low 32 bits are zero, ready
    // for the volume.
    answer = (answer + getEndDateTime().getMinute()) << 32;
    // Adds the end volume truncated toward zero; the time fields and the volume stay separable
    // only while that volume is between 0 and 2^32 - 1, because a larger value carries into the
    // minute bits and a negative one borrows from them.
    answer += (new Float(getEndVolume())).longValue();
    
    // A new Long is boxed on each call, so callers comparing keys need equals rather than ==.
    return new Long(answer);
  }
  
  /**
   * Create a comma-delimited string from the values of this entry.
   * 
   * @return a string of the form
   *  <p><b>store,tank,startDateTime,endDateTime,startVolume,endVolume,adjustedDelVolume,adjustedTcDelVolume,startFuelHeight,startFuelTemp1..6,endFuelHeight,endFuelTemp1..6,totDispensedDurDel,startFuelTempAvg,endFuelTempAvg</b>
   */
  public String createCommaDelimitedString()
  {
    // Values are joined without quoting or escaping, so a reader that splits on commas gets
    // exactly 25 columns only when the store string itself holds no comma.
    StringBuffer ans = new StringBuffer();
   
    // Times come from BAbsTime.toString and numbers from Integer.toString and Float.toString, so a
    // volume of 100 prints as 100.0 rather than in the precision-0 form the facets describe; no
    // comma follows the last field.
    ans
        .append(getStore()).append(',')
        .append(Integer.toString(getTank())).append(',')
        .append(getStartDateTime().toString()).append(',')
        .append(getEndDateTime().toString()).append(',')
        .append(Float.toString(getStartVolume())).append(',')
        .append(Float.toString(getEndVolume())).append(',')
        .append(Float.toString(getAdjustedDelVolume())).append(',')
        .append(Float.toString(getAdjustedTcDelVolume())).append(',')
        .append(Float.toString(getStartFuelHeight())).append(',')
        .append(Float.toString(getStartFuelTemp1())).append(',')
        .append(Float.toString(getStartFuelTemp2())).append(',')
        .append(Float.toString(getStartFuelTemp3())).append(',')
        .append(Float.toString(getStartFuelTemp4())).append(',')
        .append(Float.toString(getStartFuelTemp5())).append(',')
        .append(Float.toString(getStartFuelTemp6())).append(',')
        .append(Float.toString(getEndFuelHeight())).append(',')
        .append(Float.toString(getEndFuelTemp1())).append(',')
        .append(Float.toString(getEndFuelTemp2())).append(',')
        .append(Float.toString(getEndFuelTemp3())).append(',')
        .append(Float.toString(getEndFuelTemp4())).append(',')
        .append(Float.toString(getEndFuelTemp5())).append(',')
        .append(Float.toString(getEndFuelTemp6())).append(',')
        .append(Float.toString(getTotDispensedDurDel())).append(',')
        .append(Float.toString(getStartFuelTempAvg())).append(',')
        .append(Float.toString(getEndFuelTempAvg()));
    
    // No newline is appended, so a caller writing several entries must supply its own line breaks.
    return ans.toString();
  }
 
  /**
   * Resolves a name with Class.forName; when withArrayBrackets is false it returns the component
   * type, so an array descriptor such as the one TYPE uses yields the element class, while a plain
   * class name with false returns null.
   */
  static Class classForName(String s, boolean withArrayBrackets)
  {
    try
    {
      Class clazz = Class.forName(s);
      if (withArrayBrackets) return clazz;
      else return clazz.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is rethrown as NoClassDefFoundError, an unchecked Error, which lets the
      // static TYPE initializer call this method without a try block; the failure then surfaces as
      // a class-initialization error.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
