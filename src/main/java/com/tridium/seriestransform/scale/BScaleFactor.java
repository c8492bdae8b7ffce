package com.tridium.seriestransform.scale;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Holds a scaling setup: the name and declared type of an input field, plus a multiplier. The type
 * defaults to baja:String and the factor to 0, so an unconfigured instance scales by zero.
 */
public class BScaleFactor
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "inputFieldName"

  /**
   * Slot for the {@code inputFieldName} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#getInputFieldName
   * @see com.tridium.seriestransform.scale.BScaleFactor#setInputFieldName
   */
  public static final Property inputFieldName = newProperty(0, "", null);

  /**
   * Get the {@code inputFieldName} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#inputFieldName
   */
  public String getInputFieldName() { return getString(inputFieldName); }

  /**
   * Set the {@code inputFieldName} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#inputFieldName
   */
  public void setInputFieldName(String v) { setString(inputFieldName, v, null); }

  //endregion Property "inputFieldName"

  //region Property "inputFieldType"

  /**
   * Slot for the {@code inputFieldType} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#getInputFieldType
   * @see com.tridium.seriestransform.scale.BScaleFactor#setInputFieldType
   */
  public static final Property inputFieldType = newProperty(0, BTypeSpec.make("baja:String"), null);

  /**
   * Get the {@code inputFieldType} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#inputFieldType
   */
  public BTypeSpec getInputFieldType() { return (BTypeSpec)get(inputFieldType); }

  /**
   * Set the {@code inputFieldType} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#inputFieldType
   */
  public void setInputFieldType(BTypeSpec v) { set(inputFieldType, v, null); }

  //endregion Property "inputFieldType"

  //region Property "factor"

  /**
   * Slot for the {@code factor} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#getFactor
   * @see com.tridium.seriestransform.scale.BScaleFactor#setFactor
   */
  public static final Property factor = newProperty(0, 0.0, null);

  /**
   * Get the {@code factor} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#factor
   */
  public double getFactor() { return getDouble(factor); }

  /**
   * Set the {@code factor} property.
   * @see com.tridium.seriestransform.scale.BScaleFactor#factor
   */
  public void setFactor(double v) { setDouble(factor, v, null); }

  //endregion Property "factor"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaleFactor.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////  
  
  /** 
   * Default Constructor
   */
  public BScaleFactor()
  {
  }
  
  
  ////////////////////////////////////////////////////////////////
  // Object
  ////////////////////////////////////////////////////////////////

  public String toString(Context cx)
  {
    // Builds a readable form such as "kW * 0.001" from the name and the double factor. A fresh
    // instance renders as " * 0.0", because the name is empty and the factor is 0.
    return getInputFieldName() + " * " + getFactor();
  }
 
}
