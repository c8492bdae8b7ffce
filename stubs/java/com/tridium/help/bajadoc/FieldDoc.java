// Stand-in for the host's field doc: a field and its type.
package com.tridium.help.bajadoc;

public class FieldDoc
  extends Doc
{
  public FieldDoc(String name, int modifiers, JavaType type, String description, Tag[] tags)
  {
    super(name, modifiers, description, tags);
    this.type = type;
  }

  public JavaType type() { return type; }

  private final JavaType type;
}
