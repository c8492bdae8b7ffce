// Stand-in for the host's constructor doc.
package com.tridium.help.bajadoc;

/**
 * Adds nothing to ExecutableDoc.
 */
public class ConstructorDoc
  extends ExecutableDoc
{
  public ConstructorDoc(String name, int modifiers, Parameter[] parameters, Throws[] exceptions,
    String description, Tag[] tags)
  {
    super(name, modifiers, parameters, exceptions, description, tags);
  }
}
