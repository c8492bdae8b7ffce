/*
 * Parse tree node with no members of its own; SimpleNode supplies everything.
 */
package com.tridium.slottool.parsers.baja;

public class AstSingleAnnotation extends SimpleNode
{

  public AstSingleAnnotation(int id) { super(id); }

  public AstSingleAnnotation(BajaParser p, int id) { super(p, id); }
  
}
