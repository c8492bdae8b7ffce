package com.tridium.orion;

import javax.baja.sys.Type;

/**
 * OrionType is the type of an Orion object: a component type whose
 * instances are rows of a database table.
 */
public class OrionType
  extends Type
{
  public OrionType(Class cls)
  {
    super(cls);
  }
}
