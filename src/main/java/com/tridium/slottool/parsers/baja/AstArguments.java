/*
 * Parse node for call arguments; adds only the two constructors.
 */
package com.tridium.slottool.parsers.baja;

public class AstArguments extends SimpleNode
{

  public AstArguments(int id) { super(id); }

  public AstArguments(BajaParser p, int id) { super(p, id); }
  
}
