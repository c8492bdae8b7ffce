package com.tridium.build.xml;

/**
 * XText is character data content of an element.
 */
public class XText
{
  public XText(String text)
  {
    this.text = text;
  }

  public void write(XWriter out)
  {
    out.escape(text);
  }

  public String toString() { return text; }

  String text;
}
