package com.tridium.slottool.parsers.baja;

public class AstRange extends SimpleNode
{

  public AstRange(int id) { super(id); }

  public AstRange(BajaParser p, int id) { super(p, id); }
  
  public String getName() { return ((AstIdentifier)get(0)).getName(); }
  
  /**
   * The "= n" ordinal, or the one AstRangeBlock.initOrdinals gives;
   * -1 before that for a range without one.
   */
  public int getOrdinal() { return ordinal; }
  
  void setOrdinal(int ordinal) { this.ordinal = ordinal; }
  
  private int ordinal = -1;
}
