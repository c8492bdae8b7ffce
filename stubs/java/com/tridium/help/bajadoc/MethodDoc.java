// Stand-in for the host's method doc: an executable with a return.
package com.tridium.help.bajadoc;

public class MethodDoc
  extends ExecutableDoc
{
  public MethodDoc(String name, int modifiers, Parameter[] parameters, Throws[] exceptions,
    Returns returns, String description, Tag[] tags)
  {
    super(name, modifiers, parameters, exceptions, description, tags);
    this.returns = returns;
  }

  public Returns returns() { return returns; }

  private final Returns returns;
}
