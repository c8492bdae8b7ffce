/*
 * Combines facets children into one Java expression: no children give BFacets.NULL, one gives its
 * own text, and two or more are folded from the left into nested BFacets.make calls.
 */
package com.tridium.slottool.parsers.baja;

public class AstSlotFacets extends SimpleNode
{
  public AstSlotFacets(int id) { super(id); }

  public AstSlotFacets(BajaParser p, int id) { super(p, id); }
  
  
  public String getFacets()
  {
    switch(size())
    {
      case 0: return "BFacets.NULL";
      case 1: return ((AstFacets)child()).getFacets();
      default:
        String results = "BFacets.make("+((AstFacets)get(0)).getFacets()+","+((AstFacets)get(1)).getFacets()+")";
        // Children A, B and C give BFacets.make(BFacets.make(A,B),C).
        for (int i=2; i<size(); i++) 
        {
          results = "BFacets.make("+results+","+((AstFacets)get(i)).getFacets()+")";
        }
        return results;
    }
  }
  
}
