/*
 * Parse node for an allocation expression; only the two constructors are added.
 */
package com.tridium.slottool.parsers.baja;

public class AstAllocationExpression extends SimpleNode
{

  public AstAllocationExpression(int id) { super(id); }

  public AstAllocationExpression(BajaParser p, int id) { super(p, id); }
  
}
