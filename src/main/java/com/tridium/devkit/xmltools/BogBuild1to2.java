package com.tridium.devkit.xmltools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.baja.nre.util.TextUtil;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
 * BogBuild1to2 is used to translate a BOG encoded as build 1 to
 * build 2.
 *
 * The "module", "type" and "flags" attributes are rewritten as
 * "m", "t" and "f"; values are copied, escaped.
 */
public class BogBuild1to2
{
  /**
   * Translate the given bog file to version 2.  The
   * file will be backed up with the ".backup" extension.
   */
  public static void translate(File file)
    throws Exception
  {
    System.out.println("Translate: " + file);

    // parse bog
    XElem root = XParser.make(file).parse();

    // backup original
    if (!file.renameTo(new File(file + ".backup")))
    {
      System.out.println("Error: Cannot create backup.");
      return;
    }

    // get module
    String m = root.get("module", null);
    // The module attribute brings its own surrounding spaces, so an absent one adds nothing to the
    // root tag; "b=baja" becomes ` m="b=baja" `.
    if (m == null) m = ""; else m = " m=\"" + m + "\" ";

    // open output file
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
    // The original was renamed to ".backup" above, so this writes a new file under the original
    // name.
    out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    out.print("<bajaObjectGraph version=\"1.0\"" + m + ">\n");

    // translate root kids
    XElem[] kids = root.elems();
    for (int i=0; i<kids.length; ++i)
      translate(out, kids[i], 0);

    // flush root
    out.print("</bajaObjectGraph>\n");
    out.flush();
    out.close();
  }

  /**
   * Recursively translate an element.
   */
  private static void translate(PrintWriter out, XElem x, int depth)
  {
    String spaces = TextUtil.getSpaces(depth);
    String m = x.get("module", null);
    String t = x.get("type", null);
    String f = x.get("flags", null);
    String v = x.get("v", null);

    // write element
    out.print(spaces);
    // Every element is written as "p", and its old element name moves into the "n" attribute.
    out.print("<p n=\"" + x.name() + "\"");
    if (m != null) out.print(" m=\"" + m + "\"");
    if (t != null) out.print(" t=\"" + t + "\"");
    if (f != null) out.print(" f=\"" + f + "\"");
    // An element with a "v" value is closed inline, and its children are not written.
    if (v != null) { out.print(" v=\"" + v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
      .replace("\n", "&#x0a;").replace("\r", "&#x0d;") + "\"/>\n"); return; }
    out.print(">\n");

    // translate kids
    XElem[] kids = x.elems();
    for (int i=0; i<kids.length; ++i)
      translate(out, kids[i], depth+1);

    // close out element
    out.print(spaces);
    out.print("</p>\n");
  }

  /**
   * Handles single BOG file or a directory of bog files.
   */
  public static void process(File file)
    throws Exception
  {
    if (!file.isDirectory())
    {
      translate(file);
      return;
    }

    File[] files = file.listFiles();
    for (int i=0; i<files.length; ++i)
    {
      File f = files[i];
      if (f.isDirectory()) { process(f); continue; }
      String name = f.getName();
      // Only .bog, .palette and .gx files are translated; other files in the tree are left as they
      // are.
      if (name.endsWith(".bog")   ||
          name.endsWith(".palette") ||
          name.endsWith(".gx"))
      {
        translate(f);
      }
    }
  }

  public static final void main(String[] args)
    throws Exception
  {
    if (args.length < 1)
    {
      System.out.println("usage: BogBuild1ToBuild2 <dir | file>");
      return;
    }
    File file = new File(args[0]);
    if (!file.exists())
    {
      System.out.println("File not found: " + file);
      return;
    }
    process(file);
  }
}
