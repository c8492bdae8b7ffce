/*
 * Button cell editor type that adds no behavior of its own beyond registering its Type with Sys,
 * resolving its class by name once and caching it in a static field.
 */
package com.tridium.workbench.celleditors;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.celleditor.BButtonCE;

public class BObjectCE extends BButtonCE
{

  ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  static Class bObjectCEClass;
  public static final Type TYPE = Sys.loadType(bObjectCEClass == null ? ( bObjectCEClass = classForName( "com.tridium.workbench.celleditors.BObjectCE")) : bObjectCEClass);

  public BObjectCE()
  {
    super();

  }

  /**
   * A missing class surfaces as NoClassDefFoundError while TYPE is being initialized.
   */
  static Class classForName(String typeName)
  {
    try
    {
      return Class.forName(typeName);
    }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

}
