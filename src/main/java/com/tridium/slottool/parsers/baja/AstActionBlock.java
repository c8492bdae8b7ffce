/*
 * Parse node for an action block; adds only constructors to SimpleNode.
 */
package com.tridium.slottool.parsers.baja;

public class AstActionBlock extends SimpleNode
{

  public AstActionBlock(int id) { super(id); }

  public AstActionBlock(BajaParser p, int id) { super(p, id); }
  
}
