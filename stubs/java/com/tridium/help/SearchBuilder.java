// Stand-in for the host's help search-index builder: doc/search.index, lines "word page page ...", from the .html pages.
package com.tridium.help;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Walks docDir recursively, strips comments, tags and entities from each .html page, and lists
 * each lowercase word of two or more characters with its sorted relative page paths.
 */
public class SearchBuilder
{
  public void build(File docDir, File moduleJar)
    throws Exception
  {
    TreeMap index = new TreeMap();
    add(index, docDir, "");
    PrintWriter out = new PrintWriter(new File(docDir, "search.index"), "UTF-8");
    for (Iterator it = index.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      out.print(e.getKey());
      for (Iterator p = ((TreeSet)e.getValue()).iterator(); p.hasNext(); ) out.print(" " + p.next());
      out.println();
    }
    out.close();
  }

  private void add(TreeMap index, File dir, String path)
    throws Exception
  {
    File[] files = dir.listFiles();
    for (int i=0; files != null && i<files.length; ++i)
    {
      String page = path + files[i].getName();
      if (files[i].isDirectory()) { add(index, files[i], page + "/"); continue; }
      if (!page.endsWith(".html")) continue;
      String text = new String(Files.readAllBytes(files[i].toPath()), "UTF-8");
      text = text.replaceAll("(?s)<!--.*?-->|<[^>]*>|&[a-zA-Z]+;", " ").toLowerCase();
      String[] words = text.split("[^\\p{L}\\p{N}]+");
      for (int j=0; j<words.length; ++j)
      {
        if (words[j].length() < 2) continue;
        TreeSet pages = (TreeSet)index.get(words[j]);
        if (pages == null) index.put(words[j], pages = new TreeSet());
        pages.add(page);
      }
    }
  }
}
