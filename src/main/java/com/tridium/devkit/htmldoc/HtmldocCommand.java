package com.tridium.devkit.htmldoc;

import com.tridium.build.Arguments;
import com.tridium.build.DevkitPluginCommand;
import com.tridium.build.Env;
import com.tridium.build.JarCommand;
import com.tridium.build.Module;
import com.tridium.build.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.baja.io.HtmlWriter;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;
import javax.baja.xml.XElem;
import javax.baja.xml.XException;
import javax.baja.xml.XParser;

public class HtmldocCommand
  extends DevkitPluginCommand
{

  /**
   * Any exception during processing is printed and makes the command return false. A missing
   * toc.xml only warns, rewrites nothing and returns true.
   */
  public boolean execute(Module module, Arguments args)
  {
    this.module = module;
    log("Htmldoc [" + module.name + "]");
    try
    {
      docDir    = new File(module.libJar, "doc");
      indexHtml = new File(docDir, "index.html");
      tocXml    = new File(docDir, "toc.xml");
      if (!tocXml.exists())
        warning("Htmldoc: 'toc.xml' does not exist.");
      else
      {
        processToc();
        processResources();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    // modified is set only by process after it writes a file, so a run that changed nothing leaves
    // the jar alone.
    if (modified)
      JarCommand.jarModule(module);
    return true;
  }

//////////////////////////////////////////////////////////////////////////
// Processing
//////////////////////////////////////////////////////////////////////////

  private void processToc()
    throws Exception
  {
    XElem root = XParser.make(tocXml).parse();
    if (!root.qname().equals("toc"))
      throw new XException("Root name must be toc", root);
    // Only tocitem children of the root element are read here; depthFirstToc walks the nested
    // levels.
    depthFirstToc(root.elems("tocitem"));
  }

  /**
   * Walks items in document order, parent before children, so tocItems holds the Prev/Next
   * sequence: item a with child b, then item c, gives [a, b, c]. Items whose target is not .html
   * are left out of the list, but their children are still visited.
   */
  private void depthFirstToc(XElem[] items)
  {
    for(int i=0; i<items.length; ++i)
    {
      if (items[i].get("target").endsWith(".html"))
        tocItems.add(new File(docDir, items[i].get("target")));
      depthFirstToc(items[i].elems("tocitem"));
    }
  }

  /**
   * For each resources entry, its packageLib directory must exist. When the module or the entry
   * has install mode 2, each top-level non-directory file the entry matches is passed to process;
   * subdirectories are not descended.
   */
  private void processResources()
    throws Exception
  {
    // iterate through resources
    for (int i=0; i<module.resources.length; ++i)
    {
      Resources res = module.resources[i];

      // check source exists
      if (!res.packageLib.exists()) fatal("Resources source does not exist: " + res.name);

      // enum resource files
      if (module.install == 2 ||
          res.install    == 2)
      {
        String[] files = res.packageLib.list();
        for (int j=0; j<files.length; ++j)
        {
          if (res.isMatch(files[j]))
          {
            File src = new File(res.packageLib, files[j]);
            if (!src.isDirectory()) process(src);
          }
        }
      }
    }
  }

  private void process(File file)
    throws IOException
  {
    // only html files
    if (!file.getAbsolutePath().endsWith(".html")) return;

    // only writable files
    if (!file.canWrite()) return;

    // read into memory
    String[] lines = lines(file);
    // An empty file is left untouched. Otherwise the first line is checked against the marker, so
    // a file rewritten on an earlier run is not processed again.
    if (lines.length == 0) return;

    // if we've already processed
    if (lines[0].equals(HTMLDOC)) return;

    // now let's echo out the processed file
    log("Htmldoc [" + file.getAbsolutePath() + "]");
    // Plain labels stay when there is no nav, when the file is index.html, or when a neighbour is
    // missing; for example, the last toc page keeps "Next" as text.
    String index = "Index";
    String prev  = "Prev";
    String next  = "Next";

    // check if file is in nav list
    if (hasNav() && !file.equals(indexHtml))
    {
      index = href("Index", "/doc/" + indexHtml.getName());
      // indexOf relies on File.equals, which compares path names, so a page is found only when its
      // resource path equals the docDir-plus-target path built from toc.xml.
      int i = tocItems.indexOf(file);
      if (i == -1)
        warning(file.getAbsolutePath() + " is not referenced in toc.xml");
      else
      {
        // With three toc pages, page 0 gets Prev to index.html and Next to page 1, while page 2
        // gets Prev to page 1 and a plain "Next".
        prev = (i == 0) ? href("Prev", "/doc/" + indexHtml.getName()) : href("Prev", "/doc/" + filePath(tocItems.get(i-1)));
        if (i < tocItems.size()-1) next = href("Next", "/doc/" + filePath(tocItems.get(i+1)));
      }
    }

    // write back to disk
    echoFile(file, lines, index, prev, next);

    // mark module as modified
    modified = true;
  }

  /**
   * Overwrites the file from the in-memory lines, with the marker first. The tag checks use a
   * lowercased copy of each line, so they ignore case, and each check looks at one line at a time.
   */
  private void echoFile(File file, String[] lines, String index, String prev, String next) throws IOException
  {
    HtmlWriter out = new HtmlWriter(new FileWriter(file));
    out.println(HTMLDOC);
    for(int i=0; i<lines.length; ++i)
    {
      String lower = TextUtil.toLowerCase(lines[i]);

      // The stylesheet link and the footer are written before the matching line itself; because of
      // the else-if, a line holding both </head> and </body> gets only the link.
      if (lower.indexOf("</head>") != -1)
      {
        out.println("<!-- Auto-generated style sheet link -->");
        out.print("<link rel='StyleSheet' ");
        out.println("href='module://bajaui/doc/style.css' type='text/css' />");
      }
      else if (lower.indexOf("</body>") != -1)
      {
        if (hasNav())
        {
          out.println();
          out.println("<!-- Auto-generated Footer NavBar -->");
          out.println("<p class=\"navbar\">");
          out.println("  " + index + " |");
          out.println("  " + prev  + " |");
          out.println("  " + next);
          out.println("</p>");
        }
        out.println();
        out.println("<!-- Auto-generated copyright note -->");
        out.println("<p class='copyright'>" + COPYRIGHT + "</p>");
        out.println();
      }

      out.print(lines[i]);
      out.println();

      // This matches the opening tag even when it has attributes, and the header bar goes after
      // the whole line containing it.
      if (lower.indexOf("<body") != -1 && hasNav())
      {
        out.println();
        out.println("<!-- Auto-generated Header NavBar -->");
        out.println("<p class=\"navbar\">");
        out.println("  " + index + " |");
        out.println("  " + prev  + " |");
        out.println("  " + next);
        out.println("</p>");
        out.println();
      }
    }
    out.close();
  }

  private static String href(String name, String target)
  {
    return "<a href=\"" + target + "\">" + name + "</a>";
  }

  /**
   * Gives the path relative to docDir with forward slashes: docDir /m/doc and file
   * /m/doc/sub/a.html yield sub/a.html. On any exception it falls back to the bare file name.
   */
  private String filePath(File file)
  {
    try
    {
      String path = file.getCanonicalPath().substring(docDir.getCanonicalPath().length()+1);
      return TextUtil.replace(path, File.separator, "/");
    }
    catch (Exception e)
    {
      return file.getName();
    }
  }

  /**
   * readLine drops line terminators; echoFile adds them back with println.
   */
  private static String[] lines(File file)
    throws IOException
  {
    Array<String> acc = new Array<String>(String.class);
    BufferedReader in = new BufferedReader(new FileReader(file));
    for (String line = in.readLine(); line != null; line = in.readLine()) acc.add(line);
    in.close();
    return (String[])acc.trim();
  }

  /**
   * Nav bars appear only when toc.xml listed at least one .html target.
   */
  private boolean hasNav()
  {
    return tocItems.size() > 0;
  }


//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  private static final String COPYRIGHT = Env.props.resolve("htmldoc.copyright", "");
  /**
   * Written as the first line of every rewritten file and checked by process to detect earlier
   * runs.
   */
  private static final String HTMLDOC   = "<!-- Htmldoc has been run -->";

  private boolean modified = false;
  private Module module;
  private File docDir;
  private File tocXml;
  private File indexHtml;
  /**
   * Ordered .html pages from toc.xml, filled by processToc. Empty means no nav bars and no
   * Prev/Next links.
   */
  private Array<File> tocItems = new Array<File>(File.class);

}
