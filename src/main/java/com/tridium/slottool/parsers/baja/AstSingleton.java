/*
 * Parse tree node that only passes its id to SimpleNode's constructor.
 */
package com.tridium.slottool.parsers.baja;

public class AstSingleton extends SimpleNode
{

  public AstSingleton(int id) { super(id); }

  public AstSingleton(BajaParser p, int id) { super(p, id); }
  
}
