/*
 * Parse tree node relying wholly on SimpleNode for children, parent and name.
 */
package com.tridium.slottool.parsers.baja;

public class AstPropertyBlock extends SimpleNode
{

  public AstPropertyBlock(int id) { super(id); }

  public AstPropertyBlock(BajaParser p, int id) { super(p, id); }
  
}
