/*
 * Upgrades BOG files by moving certain extension types that are declared in the control module
 * into the history or alarm module. translate(File) first parses the file into a Node tree,
 * recording each m declaration's symbol-to-module mapping and the symbols bound to history and
 * alarm. It then walks the tree with process(Node) to rewrite matching t attributes. Finally it
 * renames the original to .backup and writes the tree back with the same attributes. A file that
 * declares no history or no alarm module symbol raises a RuntimeException before anything is
 * renamed or written. Each file gets a fresh instance, so the symbol tables never carry over
 * between files.
 */
package com.tridium.devkit.xmltools;

import java.io.File;
import java.util.HashMap;

import javax.baja.nre.util.TextUtil;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

/**
 * BogBuild31 is used to update a BOG from Baja BUILD 3.0 format to
 * Baja BUILD 3.1 format.
 */
public class BogBuild31
{

//////////////////////////////////////////////////////////////////////////
// Translate
//////////////////////////////////////////////////////////////////////////

  /**
   * Translate the given bog file to build 3.1.
   */
  public void translate(File file)
    throws Exception
  {
    System.out.println("Translate: " + file);

    // parse bog
    XElem elem = XParser.make(file).parse();

    // create tree, and also find history and alarm module symbols
    Node root = new Node(null, null);
    XElem[] x = elem.elems();
    root.kids = new Node[x.length];
    for (int i=0; i<x.length; ++i)
      root.kids[i] = parse(root, x[i]);

    // Both symbols are needed because rewritten types use them as prefixes. The exception
    // propagates out of process(File), so in a directory run the files not yet reached are left
    // untranslated.
    if (historySymbol == null)
      throw new RuntimeException("No history module symbol found");
    else if (alarmSymbol == null)
      throw new RuntimeException("No alarm module symbol found");
    else
    {
      System.out.println("historySymbol: "+historySymbol);
      System.out.println("alarmSymbol:   "+alarmSymbol);
    }

    // now recurse tree and update type as necessary
    process(root);

    // backup original
    if (!file.renameTo(new File(file + ".backup")))
    {
      System.out.println("Error: Cannot create backup.");
      return;
    }

    // write
    XWriter out = new XWriter(file);
    out.w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    out.w("<bajaObjectGraph version=\"1.0\">\n");
    for (int i=0; i<root.kids.length; ++i)
      root.kids[i].write(out, 0);
    out.w("</bajaObjectGraph>\n");
    out.close();

  }

  /**
   * Create node tree
   */
  private Node parse(Node parent, XElem x)
  {
    Node cur = new Node(parent, x);

    // if type has module parameters, add to module table
    String m = cur.module;
    if (cur.module != null)
    {
      // The m attribute is split as symbol=module, e.g. "h=history" records h as historySymbol. If
      // several declarations name the same module, the last one parsed wins.
      int i  = m.indexOf('=');
      String sym  = m.substring(0, i);
      String name = m.substring(i+1);
      if (name.equals("history")) historySymbol = sym;
      if (name.equals("alarm"))   alarmSymbol = sym;
      modules.put(sym, name);
    }

    // create kids
    XElem[] kids = x.elems();
    cur.kids = new Node[kids.length];
    for (int i=0; i<kids.length; ++i)
      cur.kids[i] = parse(cur, kids[i]);

    return cur;
  }

  /**
   * Update types as necessary
   */
  private void process(Node cur)
  {
    String tstr = cur.type;
    if (tstr != null)
    {
      // This assumes every type prefix was declared by an m attribute somewhere in the file; the
      // whole tree is parsed first, so declarations anywhere count. mstr then holds the module
      // name, e.g. "c:HistoryExt" with c=control gives control.
      int i = tstr.indexOf(':');
      String mstr = tstr.substring(0, i);
      mstr = (String)modules.get(mstr);
      tstr = tstr.substring(i+1);

      // Only types from the control module move. For example, with h=history, c:HistoryExt becomes
      // h:HistoryExt, keeping the type name and swapping only the prefix. The two lists share no
      // names, so at most one rewrite applies.
      if (mstr.equals("control"))
      {
        if (isHistoryExt(tstr))
        {
          System.out.println("  To History: " + mstr + ":" + tstr + "  " + cur.path);
          cur.type = historySymbol + ":" + tstr;
        }
        if (isAlarmExt(tstr))
        {
          System.out.println("  To Alarm:   " + mstr + ":" + tstr + "  " + cur.path);
          cur.type = alarmSymbol  + ":" + tstr;
        }
      }
    }

    // kids
    for (int i=0; i<cur.kids.length; ++i)
      process(cur.kids[i]);
  }

  boolean isHistoryExt(String type)
  {
    // intern returns the canonical instance, and string literals are canonical too, so == here
    // compares content.
    type = type.intern();
    return type == "ActivePeriod" ||
           type == "BasicActivePeriod" ||
           type == "BooleanHistoryExt" ||
           type == "CollectionAlgorithm" ||
           type == "CollectionState" ||
           type == "CovAlgorithm" ||
           type == "FloatCovAlgorithm" ||
           type == "FloatHistoryExt" ||
           type == "FloatIntervalAlgorithm" ||
           type == "HistoryExt" ||
           type == "IntervalAlgorithm" ||
           type == "MultiStateHistoryExt" ||
           type == "StringHistoryExt";
  }

  boolean isAlarmExt(String type)
  {
    type = type.intern();
    return type == "BooleanChangeOfStateAlgorithm" ||
           type == "BooleanCommandFailureAlgorithm" ||
           type == "FloatingLimitAlgorithm" ||
           type == "MultiStateChangeOfStateAlgorithm" ||
           type == "MultiStateCommandFailureAlgorithm" ||
           type == "OutOfRangeAlgorithm" ||
           type == "TwoStateAlgorithm" ||
           type == "AlarmAlgorithm" ||
           type == "AlarmSourceExt" ||
           type == "AlarmTimestamps" ||
           type == "FaultAlgorithm" ||
           type == "LimitEnable" ||
           type == "OffnormalAlgorithm";
  }

//////////////////////////////////////////////////////////////////////////
// Recursion
//////////////////////////////////////////////////////////////////////////

  static class Node
  {
    Node(Node parent, XElem e)
    {
      if (parent == null) return;

      name   = e.get("n");
      module = e.get("m", null);
      type   = e.get("t", null);
      flags  = e.get("f", null);
      value  = e.get("v", null);
      facets = e.get("facets", null);
      // Existing handles are kept and written back unchanged.
      handle = e.get("h", null);

      // path is used only in the log lines printed by process(Node), e.g. "/Config/Points".
      if (parent.path == null)
        this.path = "/" + name;
      else
        this.path = parent.path + "/" + name;
    }

    void write(XWriter out, int indent)
    {
      String s = TextUtil.getSpaces(indent);
      out.w(s);
      out.w("<p n=\"" + name + "\"");
      if (handle != null) out.w(" h=\"").w(handle).w("\"");
      if (module != null) out.w(" m=\"").w(module).w("\"");
      if (type != null)   out.w(" t=\"").w(type).w("\"");
      if (flags != null)  out.w(" f=\"").w(flags).w("\"");
      if (value!= null)   out.attr(" v", value);
      // Childless elements are written self-closed. The m declarations are written as read, so the
      // new type prefixes refer to history and alarm symbols that the file itself declares.
      if (kids.length == 0)
      {
        out.w("/>\n");
        return;
      }
      else out.w(">\n");

      for (int i=0; i<kids.length; ++i)
        kids[i].write(out, indent+1);

      out.w(s);
      out.w("</p>\n");
    }

    String name, handle, module, type, value, flags, facets, path;
    Node[] kids;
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
    // A single file is translated whatever its extension; inside a directory, only .bog and
    // .palette files are picked up, and subdirectories are recursed into.
    if (!file.isDirectory())
    {
      new BogBuild31().translate(file);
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
        new BogBuild31().translate(f);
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
      System.out.println("usage: BogBuild31 <dir | file>");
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

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  String historySymbol = null;
  String alarmSymbol = null;

  HashMap modules = new HashMap();
  HashMap pathToNode = new HashMap();
  int handle = 1;

}
