package com.tridium.slottool.parsers.baja;

/**
 * Parse tree node type; all its behavior comes from SlotNode.
 */
public class AstTopic extends SlotNode
{

  public AstTopic(int id) { super(id); }

  public AstTopic(BajaParser p, int id) { super(p, id); }
  
}
