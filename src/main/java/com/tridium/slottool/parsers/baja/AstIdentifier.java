/*
 * A parse tree node holding an identifier's name, which stays null until the parser package sets
 * it.
 */
package com.tridium.slottool.parsers.baja;

public class AstIdentifier extends SimpleNode
{

  public AstIdentifier(int id) { super(id); }

  public AstIdentifier(BajaParser p, int id) { super(p, id); }
  
  /**
   * Set only by the parser package.
   */
  void setName(String name) { this.name = name; }
  
  public String getName() { return name; }
  
  private String name;
}
