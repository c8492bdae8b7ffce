// Stand-in for the host's HTML parser: builds the tree of tags and text nodes; only the members this project calls.
package com.tridium.html.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class HtmlParser
{
  static final List EMPTY = Arrays.asList(new String[] { "br", "hr", "img", "input", "meta", "link", "col", "area", "base", "param" });

  public void parse(InputStream in)
    throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
    in.close();
    String s = b.toString("UTF-8");

    root = new HtmlTag(null, "", null);
    HtmlTag cur = root;
    int i = 0;
    while (i < s.length())
    {
      int lt = s.indexOf('<', i);
      if (lt < 0) lt = s.length();
      if (lt > i) new HtmlTag(cur, null, decode(s.substring(i, lt)));
      if (lt == s.length()) break;
      boolean comment = s.startsWith("<!--", lt);
      int gt = comment ? s.indexOf("-->", lt) + 2 : s.indexOf('>', lt);
      if (gt < lt) gt = s.length() - 1;
      String tag = s.substring(lt + 1, gt).trim();
      i = gt + 1;
      if (comment || tag.startsWith("!") || tag.startsWith("?")) continue;
      if (tag.startsWith("/"))
      {
        // an end tag closes the innermost open tag of its name and those inside it; a stray one is dropped
        String name = tag.substring(1).trim();
        for (HtmlTag t = cur; t != root; t = t.parent)
        {
          if (t.name.equalsIgnoreCase(name))
          {
            cur = t.parent;
            break;
          }
        }
        continue;
      }
      String name = tag.split("[\\s/]", 2)[0];
      HtmlTag t = new HtmlTag(cur, name, null);
      if (!tag.endsWith("/") && !EMPTY.contains(name.toLowerCase())) cur = t;
    }
  }

  public HtmlTag getParseRoot()
  {
    return root;
  }

  private static String decode(String s)
  {
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
  }

  private HtmlTag root;
}
