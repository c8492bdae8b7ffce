/*
 * Upgrades BOG files by replacing generic history extension types with collector-specific ones.
 * translate parses the file, and fixHistoryExts walks every p element whose t ends in HistoryExt
 * and hands it to fixHistoryExt. fixHistoryExt reads the collector child's type, renames the
 * extension type, carries over the collector's interval when there is one and removes the
 * collector. The original is renamed to .backup before the tree is written back through an XWriter
 * with zipping turned on.
 */
package com.tridium.devkit.xmltools;

import java.io.File;
import java.io.IOException;

import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

public class BogBuild59
{
  public void translate(File file)
    throws Exception
  {
    System.out.println("Translate: " + file);

    // parse
    XElem x = XParser.make(file).parse();

    // fixup history
    fixHistoryExts(x);

    File backup = new File(file + ".backup");
    if (!file.renameTo(new File(file + ".backup")))
    {
      System.out.println("Error: Cannot create backup.");
      return;
    }
    System.out.println("Saved backup as " + backup);

    // write
    XWriter out = new XWriter(file);
    out.setZipped(true);
    x.write(out);
    out.close();
    System.out.println("Translation complete for " + file);
  }

  public void fixHistoryExts(XElem x)
    throws IOException
  {
    if (x.name().equals("p"))
    {
      String t = x.get("t", null);
      if (t != null && t.endsWith("HistoryExt"))
        fixHistoryExt(x);
    }

    // Children are read after fixHistoryExt has run, so a copied interval is visited and a removed
    // collector is not.
    XElem[] kids = x.elems();
    for (int i=0; i<kids.length; ++i)
      fixHistoryExts(kids[i]);
  }

  public void fixHistoryExt(XElem x)
    throws IOException
  {
    // current type
    String t = x.get("t");

    // find collector child
    XElem collector = getProperty(x, "collector");
    if (collector == null) return;

    // check type
    String collectorType = collector.get("t", null);
    if (collectorType == null) return;

    // set type
    String nt = null;
    // Cov is checked first, so a collector type containing both words counts as Cov. With
    // t="h:FloatHistoryExt", stripping the ten-character suffix gives "h:Float", and nt becomes
    // "h:FloatCovHistoryExt".
    if (collectorType.indexOf("Cov") != -1)
    {
      nt = t.substring(0, t.length()-"HistoryExt".length()) + "CovHistoryExt";
    }
    else
    if (collectorType.indexOf("Interval") != -1)
    {
      nt = t.substring(0, t.length()-"HistoryExt".length()) + "IntervalHistoryExt";

      // copy interval
      XElem x2 = getProperty(collector, "interval");
      // A copy is added because the original interval sits under the collector, which is removed
      // below.
      if (x2 != null) x.addContent(x2.copy());
    }
    // A collector whose type contains neither word leaves the extension unchanged, collector
    // included.
    if (nt == null) return;
    System.out.println(t + " -> " + nt);
    x.setAttr("t", nt);

    // remove collector
    x.removeContent(collector);
  }

  public XElem getProperty(XElem x, String n)
  {
    // Only p children are searched, and the first one with a matching name is returned.
    XElem[] kids = x.elems("p");
    for (int i=0; i<kids.length; ++i)
    {
      String name = kids[i].get("n", null);
      if (name != null && name.equals(n))
        return kids[i];
    }
    return null;
  }

  public static void process(File file)
    throws Exception
  {
    if (!file.isDirectory())
    {
      new BogBuild59().translate(file);
      return;
    }

    File[] files = file.listFiles();
    for (int i=0; i<files.length; ++i)
    {
      File f = files[i];
      if (f.isDirectory()) { process(f); continue; }
      String name = f.getName();
      if (name.endsWith(".bog") || name.endsWith(".palette"))
        new BogBuild59().translate(f);
    }
  }

  public void dump(XElem x, String indent)
  {
    System.out.println(indent + x);
    XElem[] kids = x.elems();
    for (int i=0; i<kids.length; ++i)
    {
      XElem kid = kids[i];
      dump(kid, indent + "  ");
    }
  }

  public static final void main(String[] args)
    throws Exception
  {
    if (args.length < 1)
    {
      System.out.println("usage: BogBuild59 <dir | file>");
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
