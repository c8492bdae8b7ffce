// Stand-in for the host's parameter doc: name, type and text.
package com.tridium.help.bajadoc;

/**
 * Final name, type and text; none is an empty array.
 */
public class Parameter
{
  public static final Parameter[] none = new Parameter[0];

  public Parameter(String name, JavaType type, String description)
  {
    this.name = name;
    this.type = type;
    this.description = description;
  }

  public String name() { return name; }
  public JavaType type() { return type; }
  public String description() { return description; }

  private final String name;
  private final JavaType type;
  private final String description;
}
