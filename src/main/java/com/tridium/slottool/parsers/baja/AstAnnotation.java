/*
 * Annotation parse node: child 0 is the name identifier and an optional child 1 holds the
 * arguments. getValue builds a key-to-node map on its first call and reuses it afterwards.
 */
package com.tridium.slottool.parsers.baja;

import java.util.HashMap;
import java.util.Map;

public class AstAnnotation extends SimpleNode
{
  public AstAnnotation(int id) { super(id); }

  public AstAnnotation(BajaParser p, int id) { super(p, id); }
  
  public String getName() { return ((AstIdentifier)get(0)).getName(); }
  
  public Object getValue(String name) { loadMap(); return map.get(name); }
  
  private void loadMap()
  {
    if (map == null)
    {
      map = new HashMap();
      // With no argument child the map stays empty, so every getValue returns null.
      if (size() > 1)
      {
        if (get(1) instanceof AstSingleAnnotation)
        {
          // The single-value form is stored under the key "value", which Orion reads for Ref.
          map.put("value", get(1).child());
        }
        else if (get(1) instanceof AstNormalAnnotation)
        {
          SimpleNode parent = get(1);
          for (int i=0; i<parent.size(); i++)
          {
            AstKeyValue n  = (AstKeyValue)parent.get(i);
            map.put(((AstIdentifier)n.get(0)).getName(), n.get(1));
          }
        }
        else throw new IllegalStateException();
      }
    }
  }
  
  private Map map;
}
