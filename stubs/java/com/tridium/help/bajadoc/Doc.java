// Stand-in for the host's doc of a class or member: name, modifiers (slot flags for a slot), text and tags.
package com.tridium.help.bajadoc;

import java.lang.reflect.Modifier;

public class Doc
{
  public Doc(String name, int modifiers, String description, Tag[] tags)
  {
    this.name = name;
    this.modifiers = modifiers;
    this.description = description;
    this.tags = tags;
  }

  public String name() { return name; }
  public int modifiers() { return modifiers; }
  public String description() { return description; }
  public Tag[] tags() { return tags; }
  public boolean isPublic() { return Modifier.isPublic(modifiers); }
  public boolean isStatic() { return Modifier.isStatic(modifiers); }
  public boolean isFinal() { return Modifier.isFinal(modifiers); }

  // The first sentence of the description: up to the first '.' that ends the text or is
  // followed by white space.
  public String summary()
  {
    if (description == null) return "";
    for (int i=0; i<description.length(); ++i)
      if (description.charAt(i) == '.' && (i+1 == description.length() || Character.isWhitespace(description.charAt(i+1))))
        return description.substring(0, i+1);
    return description;
  }

  public String toString() { return name; }

  public Object pickle;
  private final String name;
  private final int modifiers;
  private final String description;
  private final Tag[] tags;
}
