// Stand-in for the host's topic slot doc: its event type; modifiers() holds the slot flags.
package com.tridium.help.bajadoc;

public class TopicDoc
  extends Doc
{
  public TopicDoc(String name, int flags, JavaType eventType, String description, Tag[] tags)
  {
    super(name, flags, description, tags);
    this.eventType = eventType;
  }

  public JavaType eventType() { return eventType; }

  private final JavaType eventType;
}
