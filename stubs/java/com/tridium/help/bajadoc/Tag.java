// Stand-in for the host's doc tag: a javadoc tag's name and text.
package com.tridium.help.bajadoc;

public class Tag
{
  public static final Tag[] none = new Tag[0];

  public Tag(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  public String name() { return name; }
  public String value() { return value; }

  private final String name;
  private final String value;
}
