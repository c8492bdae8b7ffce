/*
 * Facets node that renders itself as Java source: one child gives that child's own text, and two
 * children give a BFacets.make(key,value) call.
 */
package com.tridium.slottool.parsers.baja;

import com.tridium.slottool.CodeGenerator;

public class AstFacets extends SimpleNode
{
  public AstFacets(int id) { super(id); }

  public AstFacets(BajaParser p, int id) { super(p, id); }
  
  public String getFacets()
  {
    switch(size())
    {
      case 1: return get(0).toString();
      case 2: return "BFacets.make(" + key(get(0).toString()) + "," + get(1).toString() + ")";
      // Three or more children throw.
      default: throw new IllegalStateException();
    }
  }
  
  private String key(String key) 
  { 
    // A key K that CodeGenerator.isFacetKey accepts becomes BFacets.K; any other key is kept as
    // written.
    if (CodeGenerator.isFacetKey(key)) key = "BFacets." + key; 
    return key;
  }
  
}
