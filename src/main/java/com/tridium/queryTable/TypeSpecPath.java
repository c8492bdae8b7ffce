package com.tridium.queryTable;

import javax.baja.util.BTypeSpec;

/**
 * A property path of a query's rows and the type of the value it reaches.
 */
public class TypeSpecPath
{
  public TypeSpecPath(BTypeSpec typeSpec, String path)
  {
    this.typeSpec = typeSpec;
    this.path = path;
  }

  public String toString() { return path + " (" + typeSpec + ")"; }

  public final BTypeSpec typeSpec;
  public final String path;
}
