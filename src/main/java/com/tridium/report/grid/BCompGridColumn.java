package com.tridium.report.grid;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BCompGridColumn holds data for columns in the BComponentGrid.
 *
 */
public class BCompGridColumn
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Property / Action / Topic
////////////////////////////////////////////////////////////////

  /**
   * Slot for the ord property.
   * @see #getOrd
   * @see #setOrd
   */
  public static final Property ord = newProperty(0,BOrd.NULL, null);

  /**
   * Get the ord property.
   * @see #ord
   */
  public BOrd getOrd() {return (BOrd)get(ord);}

  /**
   * Set the ord property.
   * @see #ord
   */
  public void setOrd(BOrd v) {set(ord, v, null);}

  /**
   * Slot for the displayName property.
   * @see #getDisplayName
   * @see #setDisplayName
   */
  public static final Property displayName = newProperty(0,"", null);

  /**
   * Get the displayName property.
   * @see #displayName
   */
  public String getDisplayName() {return getString(displayName);}

  /**
   * Set the displayName property.
   * @see #displayName
   */
  public void setDisplayName(String v) {setString(displayName, v, null);}

  /**
   * Slot for the format property.
   * @see #getFormat
   * @see #setFormat
   */
  public static final Property format = newProperty(0, BFormat.make("%.%"), null);
  
  /**
   * Get the Format property.
   * @see #format
   */
  public BFormat getFormat() {return (BFormat)get(format);}
  
  /**
   * Set the Format property.
   * @see #format
   */
  public void setFormat(BFormat v) {set(format, v, null);}

////////////////////////////////////////////////////////////////
// Dynamic Fields
////////////////////////////////////////////////////////////////

  /** Serialization type */
  public Type getType() {return TYPE;}

////////////////////////////////////////////////////////////////
// Define
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BCompGridColumn.class);
}
