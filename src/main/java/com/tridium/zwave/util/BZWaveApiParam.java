/*
 * Holds a Z-Wave API request as a struct of two int properties, a command number and a target node
 * id, and the constructors fill both in one call. Its TYPE is resolved once, while the class
 * initializes, through loadClass, and the class is cached in apiParamClass, so every getType call
 * returns that same registered type.
 */
package com.tridium.zwave.util;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BZWaveApiParam
  extends BStruct
{


////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public int getCmd()
  {
    return getInt(cmd);
  }

  public void setCmd(int v)
  {
    setInt(cmd, v, null);
  }

  /**
   * The Baja newProperty arguments are flags, default value and facets, so cmd starts at 21 and
   * has no facets.
   */
  public static final Property cmd = newProperty(0, 21, null);

  public int getNodeId()
  {
    return getInt(nodeId);
  }

  public void setNodeId(int v)
  {
    setInt(nodeId, v, null);
  }

  /**
   * The facets bound nodeId to 0 through 232 for editing; its default is 0.
   */
  public static final Property nodeId = newProperty(0, 0, BFacets.makeInt(0, 232));

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BZWaveApiParam.apiParamClass == null ? (BZWaveApiParam.apiParamClass = loadClass("[Lcom.tridium.zwave.util.BZWaveApiParam;", false)) : BZWaveApiParam.apiParamClass);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BZWaveApiParam()
  {
  }

  /**
   * Sets nodeId to 0, the same value as its property default.
   */
  public BZWaveApiParam(int cmd)
  {
    setCmd(cmd);
    setNodeId(0);
  }

  public BZWaveApiParam(int cmd, int nodeId)
  {
    setCmd(cmd);
    setNodeId(nodeId);
  }

////////////////////////////////////////////////////////////////
// Class loading
////////////////////////////////////////////////////////////////

  static Class loadClass(String s, boolean isArray)
  {
    try
    {
      // The name is an array class descriptor: forName loads the array class, and getComponentType
      // returns its element class, which both callers get because they pass false.
      Class c = Class.forName(s);
      if(!isArray)
        c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e)
    {
      // A missing class surfaces as an Error, not a checked exception, so it can escape the static
      // TYPE initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

////////////////////////////////////////////////////////////////
// Class statements
////////////////////////////////////////////////////////////////

  static Class apiParamClass;

}
