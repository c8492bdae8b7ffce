/*
 * Resolves a class by name and reports a missing class as NoClassDefFoundError, carrying the
 * original message.
 */
package com.tridium.seriestransform.functions;

/**
 * ClassLoadHelper loads classes by name for BITransformFunctionNode.
 *
 */
final class ClassLoadHelper
{

////////////////////////////////////////////////////////////////
// Class Loading
////////////////////////////////////////////////////////////////

  static Class loadClass(String className, boolean isArray)
  {
    try
    {
      Class c = Class.forName(className);
      // With isArray false the component type is returned, which is null unless className names an
      // array class.
      return isArray ? c : c.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      String msg = e.getMessage();
      throw new java.lang.NoClassDefFoundError(msg);
    }
  }
  
  static Class functionNodeClass = null;
  
}
