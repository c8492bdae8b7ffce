/*
 * Parse tree node adding nothing to SimpleNode; toString gives its tree constant name.
 */
package com.tridium.slottool.parsers.baja;

public class AstUnit extends SimpleNode
{

  public AstUnit(int id) { super(id); }

  public AstUnit(BajaParser p, int id) { super(p, id); }
  
}
