/*
 * Class declaration node. isSingleton tests for an AstSingleton child, and each block getter
 * returns what getFirstOfType finds for its block class.
 */
package com.tridium.slottool.parsers.baja;

public class AstClass extends SimpleNode
{

  public AstClass(int id) { super(id); }

  public AstClass(BajaParser p, int id) { super(p, id); }

  public boolean isSingleton()
  {
    return getFirstOfType(AstSingleton.class) != null;
  }

  public AstPropertyBlock getPropertyBlock()
  {
    return (AstPropertyBlock)getFirstOfType(AstPropertyBlock.class);
  }

  public AstActionBlock getActionBlock()
  {
    return (AstActionBlock)getFirstOfType(AstActionBlock.class);
  }

  public AstTopicBlock getTopicBlock()
  {
    return (AstTopicBlock)getFirstOfType(AstTopicBlock.class);
  }

}
