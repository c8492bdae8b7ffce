/*
 * Parse node for a default value; only the two constructors.
 */
package com.tridium.slottool.parsers.baja;

public class AstDefault extends SimpleNode
{
  public AstDefault(int id) { super(id); }

  public AstDefault(BajaParser p, int id) { super(p, id); }
  
}
