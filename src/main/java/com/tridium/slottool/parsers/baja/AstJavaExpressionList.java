/*
 * Parse tree node with no behavior beyond SimpleNode's; constructors only record the node id.
 */
package com.tridium.slottool.parsers.baja;

public class AstJavaExpressionList extends SimpleNode
{

  public AstJavaExpressionList(int id) { super(id); }

  public AstJavaExpressionList(BajaParser p, int id) { super(p, id); }
  
}
