// Stand-in for the host's doc of a return: its type and text.
package com.tridium.help.bajadoc;

public class Returns
{
  public Returns(JavaType type, String description)
  {
    this.type = type;
    this.description = description;
  }

  public JavaType type() { return type; }
  public String description() { return description; }

  private final JavaType type;
  private final String description;
}
