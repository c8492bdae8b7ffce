/*
 * Parse tree node with only SimpleNode's behavior; the parser argument is ignored.
 */
package com.tridium.slottool.parsers.baja;

public class AstNormalAnnotation extends SimpleNode
{

  public AstNormalAnnotation(int id) { super(id); }

  public AstNormalAnnotation(BajaParser p, int id) { super(p, id); }
  
}
