/*
 * Parse tree node adding nothing to SimpleNode; both constructors just keep the id.
 */
package com.tridium.slottool.parsers.baja;

public class AstKeyValue extends SimpleNode
{

  public AstKeyValue(int id) { super(id); }

  public AstKeyValue(BajaParser p, int id) { super(p, id); }
  
}
