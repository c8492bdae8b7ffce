/*
 * Parse tree node whose child lookups and printed name all come from SimpleNode.
 */
package com.tridium.slottool.parsers.baja;

public class AstTopicBlock extends SimpleNode
{

  public AstTopicBlock(int id) { super(id); }

  public AstTopicBlock(BajaParser p, int id) { super(p, id); }
  
}
