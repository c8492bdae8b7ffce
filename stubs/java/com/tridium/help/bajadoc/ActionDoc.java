// Stand-in for the host's action slot doc: its argument (or null) and return; modifiers() holds the slot flags.
package com.tridium.help.bajadoc;

public class ActionDoc
  extends Doc
{
  public ActionDoc(String name, int flags, Parameter parameter, Returns returns, String description, Tag[] tags)
  {
    super(name, flags, description, tags);
    this.parameter = parameter;
    this.returns = returns;
  }

  public Parameter parameter() { return parameter; }
  public Returns returns() { return returns; }

  private final Parameter parameter;
  private final Returns returns;
}
