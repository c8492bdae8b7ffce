/*
 * Dotted name node built from identifier children: children a, b and c give "a.b.c". toString
 * returns the same text.
 */
package com.tridium.slottool.parsers.baja;

public class AstBajaName extends SimpleNode
{

  public AstBajaName(int id) { super(id); }

  public AstBajaName(BajaParser p, int id) { super(p, id); }
  
  public String toString() { return getName(); }
  
  public String getName()
  {
    StringBuffer name = new StringBuffer();
    for (int i = 0; i<size(); i++)
    {
      if (i > 0) name.append(".");
      name.append(((AstIdentifier)get(i)).getName());
    }
    return name.toString();
  }
  
}
