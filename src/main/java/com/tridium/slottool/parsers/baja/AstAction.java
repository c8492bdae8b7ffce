/*
 * Parse node for an action slot; getFormalParameter returns what getFirstOfType finds for
 * AstFormalParameter.
 */
package com.tridium.slottool.parsers.baja;

public class AstAction extends SlotNode
{
  public AstAction(int id) { super(id); }

  public AstAction(BajaParser p, int id) { super(p, id); }

  public AstFormalParameter getFormalParameter()
  {
    return (AstFormalParameter)getFirstOfType(AstFormalParameter.class);
  }

}
