/*
 * Defines the hooks that code generation can call for the type declaration, for the property,
 * action and topic blocks, and for each single slot. Every hook here is a no-op, and getType
 * returns "TYPE", so a subclass such as Orion overrides only the hooks it needs.
 */
package com.tridium.slottool.mode;

import com.tridium.slottool.CodeGenerator;
import com.tridium.slottool.parsers.baja.AstAction;
import com.tridium.slottool.parsers.baja.AstActionBlock;
import com.tridium.slottool.parsers.baja.AstProperty;
import com.tridium.slottool.parsers.baja.AstPropertyBlock;
import com.tridium.slottool.parsers.baja.AstTopic;
import com.tridium.slottool.parsers.baja.AstTopicBlock;

/**
 * SlotMode is a plugin hook for slot code generation; the default
 * implementation generates nothing extra.
 */
public class SlotMode
{
  public String getType() { return "TYPE"; }
  
  public void typeDeclaration(CodeGenerator codeGenerator) {}
  /**
   * Block hooks receive the whole block, while the hooks below receive one slot at a time.
   */
  public void propertyBlock(CodeGenerator codeGenerator, AstPropertyBlock astPropertyBlock) {}
  public void actionBlock(CodeGenerator codeGenerator, AstActionBlock astActionBlock) {}
  public void topicBlock(CodeGenerator codeGenerator, AstTopicBlock astTopicBlock) {}

  public void property(CodeGenerator codeGenerator, AstProperty astProperty) {}
  public void action(CodeGenerator codeGenerator, AstAction astAction) {}
  public void topic(CodeGenerator codeGenerator, AstTopic astTopic) {}
  
}
