package com.tridium.seriestransform.composite;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCompositeMapping specifies a mapping between an input field name
 * on a specific series and an output field.
 * 
 */
public class BCompositeMapping
  extends BStruct
{
////////////////////////////////////////////////////////////////
// InputField Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>inputField</code> property.
   * @see com.tridium.seriestransform.composite.BCompositeMapping#getInputField
   * @see com.tridium.seriestransform.composite.BCompositeMapping#setInputField
   */
  public static final Property inputField = newProperty(0, "", null);

  /**
   * The name of the input field.
   */
  public String getInputField() { return getString(inputField); }

  /**
   * The name of the input field.
   */
  public void setInputField(String v) { setString(inputField, v, null); }
////////////////////////////////////////////////////////////////
// SrcSeries Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>srcSeries</code> property.
   * @see com.tridium.seriestransform.composite.BCompositeMapping#getSrcSeries
   * @see com.tridium.seriestransform.composite.BCompositeMapping#setSrcSeries
   */
  public static final Property srcSeries = newProperty(0, "", null);

  /**
   * The name of the series that contains the input field.
   */
  public String getSrcSeries() { return getString(srcSeries); }

  /**
   * The name of the series that contains the input field.
   */
  public void setSrcSeries(String v) { setString(srcSeries, v, null); }
////////////////////////////////////////////////////////////////
// OutputField Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>outputField</code> property.
   * @see com.tridium.seriestransform.composite.BCompositeMapping#getOutputField
   * @see com.tridium.seriestransform.composite.BCompositeMapping#setOutputField
   */
  public static final Property outputField = newProperty(0, "", null);

  /**
   * The name of the composite field.
   */
  public String getOutputField() { return getString(outputField); }

  /**
   * The name of the composite field.
   */
  public void setOutputField(String v) { setString(outputField, v, null); }
////////////////////////////////////////////////////////////////
// FieldFacets Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>fieldFacets</code> property.
   * @see com.tridium.seriestransform.composite.BCompositeMapping#getFieldFacets
   * @see com.tridium.seriestransform.composite.BCompositeMapping#setFieldFacets
   */
  public static final Property fieldFacets = newProperty(0, BFacets.DEFAULT, null);

  /**
   * The field facets.
   */
  public BFacets getFieldFacets() { return (BFacets)get(fieldFacets); }

  /**
   * The field facets.
   */
  public void setFieldFacets(BFacets v) { set(fieldFacets, v, null); }
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType() { return TYPE; }

  /**
   * Return the type.
   */
  public static final Type TYPE = Sys.loadType(BCompositeMapping.class);

////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

  public String toString(Context cx)
  {
    // Renders srcSeries.inputField -> outputField. For series s1, input temp and output t this
    // gives "s1.temp -> t". The context is not used.
    return getSrcSeries() + '.' + getInputField() + " -> " + getOutputField();
  }
  
  /**
   * Gives the same text as toString(Context).
   */
  public String toDebugString()
  {
    return getSrcSeries() + '.' + getInputField() + " -> " + getOutputField();
  }

  
  /**
   * Return true if o is a BCompositeMapping with the same input field,
   * source series and output field.
   */
  public synchronized boolean equivalent(Object o)
  {
    // Null and objects of any other class are never equivalent.
    boolean equivalent = false;
    if (o instanceof BCompositeMapping)
    {
      // Only this object's monitor is held; o is read without locking it.
      BCompositeMapping mapping = (BCompositeMapping)o;
      // The comparison is case-sensitive and covers only the input field, source series and output
      // field. fieldFacets is not compared, so mappings that differ only in facets are equivalent.
      equivalent = (mapping.getInputField().equals(getInputField()) &&
                    mapping.getSrcSeries().equals(getSrcSeries()) &&
                    mapping.getOutputField().equals(getOutputField()));
    }
    return equivalent;
  }

////////////////////////////////////////////////////////////////
// Class Loading
////////////////////////////////////////////////////////////////

  static Class loadClass(String className, boolean isArray)
  {
    try
    {
      Class c = Class.forName(className);
      return isArray ? c : c.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      String msg = e.getMessage();
      // A missing class surfaces as an unchecked NoClassDefFoundError carrying only the original
      // message.
      throw new java.lang.NoClassDefFoundError(msg);
    }
  }
}
