/*
 * Primitive type name node; the package-private setName sets the name, and getName returns null
 * until it has been called.
 */
package com.tridium.slottool.parsers.baja;

public class AstBajaPrimitive extends SimpleNode
{

  public AstBajaPrimitive(int id) { super(id); }

  public AstBajaPrimitive(BajaParser p, int id) { super(p, id); }
  
  void setName(String name) { this.name = name; }
  
  public String getName() { return name; }
  
  private String name;
}
