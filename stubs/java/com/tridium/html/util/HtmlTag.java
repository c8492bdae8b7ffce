// Stand-in for the host's HTML parse-tree node (a tag, or a text node when it has no name): only the members this project calls.
package com.tridium.html.util;

import java.util.ArrayList;

public class HtmlTag
{
  HtmlTag(HtmlTag parent, String name, String text)
  {
    this.parent = parent;
    this.name = name;
    this.text = text;
    if (parent != null) parent.kids.add(this);
  }

  public HtmlTag getTagNode(String name)
  {
    HtmlTag[] x = getTagNodes(name);
    return x.length == 0 ? null : x[0];
  }

  public HtmlTag[] getTagNodes(String name)
  {
    ArrayList acc = new ArrayList();
    for (int i=0; i<kids.size(); ++i)
    {
      HtmlTag k = (HtmlTag)kids.get(i);
      if (k.name != null && k.name.equalsIgnoreCase(name)) acc.add(k);
    }
    return (HtmlTag[])acc.toArray(new HtmlTag[acc.size()]);
  }

  public HtmlTag[] getTextNodes()
  {
    ArrayList acc = new ArrayList();
    for (int i=0; i<kids.size(); ++i)
      if (((HtmlTag)kids.get(i)).name == null) acc.add(kids.get(i));
    return (HtmlTag[])acc.toArray(new HtmlTag[acc.size()]);
  }

  public String getText()
  {
    return text;
  }

  HtmlTag parent;
  String name;
  String text;
  ArrayList kids = new ArrayList();
}
