/*
 * Parse node for a cast expression; only constructors are added.
 */
package com.tridium.slottool.parsers.baja;

public class AstCastExpression extends SimpleNode
{

  public AstCastExpression(int id) { super(id); }

  public AstCastExpression(BajaParser p, int id) { super(p, id); }
  
}
