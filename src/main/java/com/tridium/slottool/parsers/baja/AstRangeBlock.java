package com.tridium.slottool.parsers.baja;

import java.util.HashSet;
import java.util.Set;

public class AstRangeBlock extends SimpleNode
{

  public AstRangeBlock(int id) { super(id); }

  public AstRangeBlock(BajaParser p, int id) { super(p, id); }
  
  /**
   * Explicit ordinals are kept, the others count on from the range
   * before, starting at 0: "a, b = 5, c" gives 0, 5, 6.  An ordinal
   * used twice throws.
   */
  public void initOrdinals()
  {
    Set used = new HashSet();
    int next = 0;
    for (int i=0; i<size(); ++i)
    {
      AstRange range = (AstRange)get(i);
      if (range.getOrdinal() < 0) range.setOrdinal(next);
      if (!used.add(Integer.valueOf(range.getOrdinal())))
        throw new IllegalStateException("Duplicate ordinal " + range.getOrdinal() + " for '" + range.getName() + "'");
      next = range.getOrdinal() + 1;
    }
  }
  
}
