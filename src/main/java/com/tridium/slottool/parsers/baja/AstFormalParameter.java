/*
 * Parameter node: child 0 is the name identifier. getType returns the type node at child 1, or
 * null when only the name is present.
 */
package com.tridium.slottool.parsers.baja;

public class AstFormalParameter extends SimpleNode
{

  public AstFormalParameter(int id) { super(id); }

  public AstFormalParameter(BajaParser p, int id) { super(p, id); }
  
  public String getName() { return ((AstIdentifier)get(0)).getName(); }
  
  public AstBajaType getType() { return size() == 1 ? null : (AstBajaType)get(1); }

}
