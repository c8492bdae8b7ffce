// Stand-in for the host's doc of a constructor or method: its parameters and exceptions.
package com.tridium.help.bajadoc;

public class ExecutableDoc
  extends Doc
{
  public ExecutableDoc(String name, int modifiers, Parameter[] parameters, Throws[] exceptions,
    String description, Tag[] tags)
  {
    super(name, modifiers, description, tags);
    this.parameters = parameters;
    this.exceptions = exceptions;
  }

  public Parameter[] parameters() { return parameters; }
  public Throws[] exceptions() { return exceptions; }

  // The name and the parameter types, e.g. "set(int, java.lang.String)".
  public String toString()
  {
    StringBuffer s = new StringBuffer(name()).append('(');
    for (int i=0; i<parameters.length; ++i) s.append(i == 0 ? "" : ", ").append(parameters[i].type());
    return s.append(')').toString();
  }

  private final Parameter[] parameters;
  private final Throws[] exceptions;
}
