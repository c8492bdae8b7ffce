/*
 * Parse node for an instanceof test; constructors only.
 */
package com.tridium.slottool.parsers.baja;

public class AstInstanceOf extends SimpleNode
{

  public AstInstanceOf(int id) { super(id); }

  public AstInstanceOf(BajaParser p, int id) { super(p, id); }
  
}
