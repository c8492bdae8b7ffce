// Stand-in for the host's property slot doc: the value type; modifiers() holds the slot flags.
package com.tridium.help.bajadoc;

public class PropertyDoc
  extends Doc
{
  public PropertyDoc(String name, int flags, JavaType type, String description, Tag[] tags)
  {
    super(name, flags, description, tags);
    this.type = type;
  }

  public JavaType type() { return type; }

  private final JavaType type;
}
