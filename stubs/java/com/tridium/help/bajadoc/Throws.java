// Stand-in for the host's doc of a thrown exception: its type and text.
package com.tridium.help.bajadoc;

public class Throws
{
  public static final Throws[] none = new Throws[0];

  public Throws(JavaType type, String description)
  {
    this.type = type;
    this.description = description;
  }

  public JavaType type() { return type; }
  public String description() { return description; }

  private final JavaType type;
  private final String description;
}
