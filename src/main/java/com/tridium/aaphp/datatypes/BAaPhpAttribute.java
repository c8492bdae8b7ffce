package com.tridium.aaphp.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpAttribute encapsulates the point's attribute ord and 
 *    attribute encoding type. This struct is also used when creating
 *    querries.
 *
 */
public class BAaPhpAttribute extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "aaPhpOrd"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>aaPhpOrd</code> property.
   * This is equivalent to a toString version of an ESAP attribute
   */
  public static final Property aaPhpOrd = newProperty(1, "", null);
  
  /**
   * Get the <code>aaPhpOrd</code> property.
   * This returns the string version of an ESAP attribute
   * @see com.tridium.aaphp.datatypes.BAaPhpAttribute#aaPhpOrd
   */
  public String getAaPhpOrd() { return getString(aaPhpOrd); }
  
  /**
   * Set the <code>aaPhpOrd</code> property.
   * This sets the string version of an ESAP attribute
   * @see com.tridium.aaphp.datatypes.BAaPhpAttribute#aaPhpOrd
   */
  public void setAaPhpOrd(String v) { setString(aaPhpOrd,v,null); }

////////////////////////////////////////////////////////////////
// Property "numericEncodingType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>numericEncodingType</code> property.
   * <p><b>NOT RIGHT NOW</b> This is useful in encoding the numeric point data.
   * The default encoding is usually the IEEE 754 single precision float
   * value.
   *
   */
  public static final Property numericEncodingType = newProperty(0, 0xff, BFacets.makeInt(null, 0, 255, 16));
  
  /**
   * Get the <code>numericEncodingType</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpAttribute#numericEncodingType
   */
  public int getNumericEncodingType() { return getInt(numericEncodingType); }
  
  /**
   * Set the <code>numericEncodingType</code> property.
   * @see com.tridium.aaphp.datatypes.BAaPhpAttribute#numericEncodingType
   */
  public void setNumericEncodingType(int v) { setInt(numericEncodingType,v,null); }

////////////////////////////////////////////////////////////////
// Property "rawDataHex"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>rawDataHex</code> property.
   * This is only used in learntypes. This is to store the raw 
   *    hex value. Not used by any other class
   */
  public static final Property rawDataHex = newProperty(0, 0L, null);
  
  /**
   * Get the <code>rawDataHex</code> property.
   * This is only used in learntypes. This is to store the raw 
   *    hex value. Not used by any other class
   * @see com.tridium.aaphp.datatypes.BAaPhpAttribute#rawDataHex
   */
  public long getRawDataHex() { return getLong(rawDataHex); }
  
  /**
   * Set the <code>rawDataHex</code> property.
   * This is only used in learntypes. This is to store the raw 
   *    hex value. Not used by any other class
   * @see com.tridium.aaphp.datatypes.BAaPhpAttribute#rawDataHex
   */
  public void setRawDataHex(long v) { setLong(rawDataHex,v,null); }

////////////////////////////////////////////////////////////////
// Type 
////////////////////////////////////////////////////////////////
  
  /**
   * Get the Type instance for this class.
   */
  public Type getType() { return TYPE; }

  /**
   * Type for this class.
   */
  public static final Type TYPE = Sys.loadType(BAaPhpAttribute.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
