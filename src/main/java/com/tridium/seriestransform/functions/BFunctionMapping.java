package com.tridium.seriestransform.functions;

import java.util.LinkedList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * BFunctionMapping specifies a mapping between a function and an 
 * output field.
 * 
 */
public class BFunctionMapping
  extends BComponent
{
////////////////////////////////////////////////////////////////
// InputFields Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>inputFields</code> property.
   * @see com.tridium.seriestransform.functions.BFunctionMapping#getInputFields
   * @see com.tridium.seriestransform.functions.BFunctionMapping#setInputFields
   */
  public static final Property inputFields = newProperty(0, new BVector(), null);

  /**
   * The names of the input fields.
   */
  public BVector getInputFields() { return (BVector)get(inputFields); }

  /**
   * The names of the input fields.
   */
  public void setInputFields(BVector v) { set(inputFields, v, null); }
  
////////////////////////////////////////////////////////////////
// OutputField Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>outputField</code> property.
   * @see com.tridium.seriestransform.functions.BFunctionMapping#getOutputField
   * @see com.tridium.seriestransform.functions.BFunctionMapping#setOutputField
   */
  public static final Property outputField = newProperty(0, "out", null);

  /**
   * The name of the composite field.
   */
  public String getOutputField() { return getString(outputField); }

  /**
   * The name of the composite field.
   */
  public void setOutputField(String v) { setString(outputField, v, null); }

////////////////////////////////////////////////////////////////
// FunctionTypeSpec Property
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the  functionTypeSpec property.
   * @see com.tridium.seriestransform.functions.BFunctionMapping#getFunctionTypeSpec
   * @see com.tridium.seriestransform.functions.BFunctionMapping#setFunctionTypeSpec
   */
  public static final Property functionTypeSpec = 
      newProperty(0, BTypeSpec.make("seriesTransform:FindAverage"), null);
  
  /**
   * Gets the function TypeSpec property.
   */
  public BTypeSpec getFunctionTypeSpec()
  {
    return (BTypeSpec) get(functionTypeSpec);
  }
  
  /**
   * Sets the function TypeSpec property
   * @param typeSpec value to use
   */
  public void setFunctionTypeSpec(BTypeSpec typeSpec)
  {
    set(functionTypeSpec, typeSpec, null);
  }

////////////////////////////////////////////////////////////////
// Facets Property
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the  facets property.
   * @see com.tridium.seriestransform.functions.BFunctionMapping#getFacets
   * @see com.tridium.seriestransform.functions.BFunctionMapping#setFacets
   */
  public static final Property facets = 
      newProperty(0, BFacets.DEFAULT, null);
  
  /**
   * Gets the facets value to use
   */
  public BFacets getFacets()
  {
    return (BFacets) get(facets);
  }

  /**
   * Sets the facets value to use
   */
  public void setFacets(BFacets v)
  {
    set(facets, v, null);
  }  
  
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
  public static final Type TYPE = Sys.loadType(BFunctionMapping.class);

////////////////////////////////////////////////////////////////
// Object
////////////////////////////////////////////////////////////////

  public String toString(Context cx)
  {
    // Shows only the output field, so mappings with the same output but different functions print
    // alike. The default output field is "out".
    return getOutputField();
  }

  
  /**
   * Return true if o is a BFunctionMapping with the same output field,
   * function type and argument fields.
   */
  public synchronized boolean equivalent(Object o)
  {
    boolean equivalent = false;
    // Null and objects of other classes are never equivalent. Facets are not compared.
    if (o instanceof BFunctionMapping)
    {
      BFunctionMapping mapping = (BFunctionMapping)o;
      boolean outputFieldEquiv = mapping.getOutputField().equals(getOutputField());
      boolean functionTypeSpecEquiv = 
          mapping.getFunctionTypeSpec().equals(getFunctionTypeSpec());
      
      // Argument fields are compared only when the output field and the function type spec both
      // match.
      if (outputFieldEquiv && functionTypeSpecEquiv)
      {
        // Arguments come from getArgumentFields, so non-string entries of inputFields play no
        // part.
        String[] mapArgs = mapping.getArgumentFields();
        String[] thisArgs = getArgumentFields();
        // Arguments must match in count, order and case: {a, b} is not equivalent to {b, a}.
        equivalent = thisArgs.length == mapArgs.length;
        if (equivalent)
        {
          for (int i = 0; i < thisArgs.length; i++)
          {
            if (!thisArgs[i].equals(mapArgs[i]))
            {
              equivalent = false;
              break;
            }
          }
        }
      }
    }
    return equivalent;
  }
  
////////////////////////////////////////////////////////////////
// Utilities
////////////////////////////////////////////////////////////////  
  
  /**
   * Return the list of argument fields for this function.
   */
  public String[] getArgumentFields()
  {
    BVector args = getInputFields();
    args.lease();
    
    List<String> list = new LinkedList<String>();
    
    // Only dynamic properties are read, in the order the vector returns them.
    Property[] props = args.getDynamicPropertiesArray();
    for (int i = 0; i < props.length; i++)
    {
      Property p = props[i];
      BValue value = args.get(p);
      // Entries that are not BString are skipped. A vector holding "a", a BInteger and "b" yields
      // {"a", "b"}.
      if (value instanceof BString)
      {
        list.add(value.toString());
      }
    }
    // An empty vector gives an empty array, never null.
    return list.toArray(new String[0]);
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
