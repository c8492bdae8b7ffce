package com.tridium.devkit.xmltools;

import java.io.File;

import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

/**
 * BogBuild32 is used to update a BOG from Baja BUILD 3.1 format to
 * Baja BUILD 3.2 format.
 */
public class BogBuild32
{

//////////////////////////////////////////////////////////////////////////
// Translate
//////////////////////////////////////////////////////////////////////////

  /**
   * Translate the given bog file to build 3.2.
   */
  public void translate(File file)
    throws Exception
  {
    System.out.println("Translate: " + file);

    // parse bog
    XElem root = XParser.make(file).parse();

    // if root has a kid named stationName, then assume
    // this is a station
    XElem[] kids = root.elems();
    boolean isStation = false;
    // A station is recognised only by a direct child of the root named "stationName".
    for (int i=0; i<kids.length; ++i)
      if ("stationName".equals(kids[i].get("n", ""))) { isStation = true; break; }

    // add layer between root and kids
    root.clearContent();
    XElem folder = new XElem("p");
    // The new layer declares its own "b" symbol, so its type resolves without relying on
    // declarations inside the children.
    folder.addAttr("m", "b=baja");
    if (isStation)
      folder.addAttr("t", "b:Station");
    else
      folder.addAttr("t", "b:Folder");
    // Resulting tree: root, then one b:Station or b:Folder, then the original children.
    root.addContent(folder);
    for (int i=0; i<kids.length; ++i)
      folder.addContent(kids[i]);

    // backup original
    if (!file.renameTo(new File(file + ".backup")))
    {
      System.out.println("Cannot backup, skipped: " + file);
      return;
    }

    // write
    XWriter out = new XWriter(file);
    out.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    root.write(out);
    out.close();
  }

//////////////////////////////////////////////////////////////////////////
// Process
//////////////////////////////////////////////////////////////////////////

  /**
   * Handles single bog file or a directory of bog files.
   */
  public static void process(File file)
    throws Exception
  {
    if (!file.isDirectory())
    {
      // Each file gets a new instance, so no state carries over between files.
      new BogBuild32().translate(file);
      return;
    }

    File[] files = file.listFiles();
    for (int i=0; i<files.length; ++i)
    {
      File f = files[i];
      if (f.isDirectory()) { process(f); continue; }
      String name = f.getName();
      if (name.endsWith(".bog") ||
          name.endsWith(".palette"))
      {
        new BogBuild32().translate(f);
      }
    }
  }

//////////////////////////////////////////////////////////////////////////
// Main
//////////////////////////////////////////////////////////////////////////

  public static final void main(String[] args)
    throws Exception
  {
    if (args.length < 1)
    {
      System.out.println("usage: BogBuild32 <dir | file>");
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
