/*
 * Upgrades BOG files by reading each one into a tree of Node objects, giving every element whose
 * resolved type is a component a hexadecimal handle, then rewriting sourceRef properties into
 * sourceOrd values of the form h:<handle>. translate(File) runs the steps in a fixed order. First
 * parse builds the tree and fills the modules and refToNode tables. Then the second pass rewrites
 * references. Only after that is the original renamed to .backup and the tree written back.
 * Because the whole tree is parsed before any reference is rewritten, a sourceRef may point at a
 * component that appears later in the file. The tables and handle counter live on the instance,
 * and process makes a new instance per file, so handles restart at 1 for each file.
 */
package com.tridium.devkit.xmltools;

import java.io.File;
import java.util.HashMap;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

/**
 * BogBuild24 is used to update a BOG from Baja BUILD 2 format to
 * Baja BUILD 4 format.
 */
public class BogBuild24
{

//////////////////////////////////////////////////////////////////////////
// Translate
//////////////////////////////////////////////////////////////////////////

  /**
   * Translate the given bog file to build 4.
   */
  public void translate(File file)
    throws Exception
  {
    System.out.println("Translate: " + file);

    // parse bog
    XElem elem = XParser.make(file).parse();

    // create handle tables
    Node root = new Node(null, null);
    // Top-level elements become children of a root Node whose fields stay null, which is what
    // makes their refs start with "!".
    XElem[] x = elem.elems();
    root.kids = new Node[x.length];
    for (int i=0; i<x.length; ++i)
      root.kids[i] = parse(root, x[i]);

    // fixup
    System.out.println("=====================");
    for (int i=0; i<root.kids.length; ++i)
      translate(root.kids[i]);
    System.out.println("=====================");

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
   * Recursively assign handles to components.
   */
  private Node parse(Node parent, XElem x)
  {
    Node cur = new Node(parent, x);

    // if type has module parameters, add to module table
    String m = cur.module;
    // The m attribute is expected as prefix=module, and the prefix is the key later looked up from
    // a t attribute. This runs before type resolution, so a prefix declared on the same element is
    // already usable. Without '=' the substring call throws.
    if (cur.module != null)
    {
      int i = m.indexOf('=');
      String pre = m.substring(0, i);
      String sym = m.substring(i+1);
      modules.put(pre, sym);
    }

    // if type, resolve and assign handle
    String tstr = cur.type;
    if (tstr != null)
    {
      // resolve type
      int i = tstr.indexOf(':');
      // For t="b:Folder", b is replaced by the module name registered under it; the prefix must
      // have been declared on this element or on one parsed earlier.
      String mstr = tstr.substring(0, i);
      mstr = (String)modules.get(mstr);
      tstr = tstr.substring(i+1);
      BTypeSpec spec = BTypeSpec.make(mstr, tstr);
      Type type = spec.getResolvedType();

      // if component, assign handle
      if (type.getInstance().isComponent())
      {
        // Only components get handles, and only they are entered in refToNode.
        cur.handle = nextHandle();
        refToNode.put(cur.ref, cur);
        System.out.println("  " + type + " :: " + cur.ref + " -> " + cur.handle);
      }
    }

    // create kids
    XElem[] kids = x.elems();
    cur.kids = new Node[kids.length];
    for (int i=0; i<kids.length; ++i)
      cur.kids[i] = parse(cur, kids[i]);

    return cur;
  }

  /**
   * Update any sourceRef properties to new sourceOrd format.
   */
  public void translate(Node n)
  {
    // sourceRef
    if (n.name.equals("sourceRef"))
    {
      n.name = "sourceOrd";
      String v = n.value;
      // The value is looked up against the refs built in Node, such as "!Config/Drivers"; when
      // found, it becomes h: plus that component's hex handle. Unresolved values are reported and
      // left as they were, though the property is still renamed to sourceOrd.
      Node dst = (Node)refToNode.get(v);
      if (dst != null)
      {
        if (dst.handle != null)
          n.value = "h:" + dst.handle;
        else
          System.out.println("ERROR: Ref doesn't map to component \"" + v + "\"");
      }
      else
      {
        System.out.println("ERROR: Cannot resolve \"" + v + "\"");
      }
    }

    // kids
    for (int i=0; i<n.kids.length; ++i)
      translate(n.kids[i]);
  }

  /**
   * Allocate next handle.
   */
  public String nextHandle()
  {
    // The post-increment makes the first handle "1"; the tenth is "a" and the sixteenth "10".
    return Integer.toString(handle++, 16);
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
      handle = null;

      // Refs join names with '/', e.g. "!a/b" for child b of top-level element a, which is the
      // form stored in and looked up from refToNode.
      if (parent.ref == null)
        this.ref = "!" + name;
      else
        this.ref = parent.ref + "/" + name;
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
      // Childless elements are self-closed; kids must be set before write is called, which parse
      // does for every Node.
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

    String name, handle, module, type, value, flags, facets, ref;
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
    if (!file.isDirectory())
    {
      new BogBuild24().translate(file);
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
        new BogBuild24().translate(f);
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
      System.out.println("usage: BogBuild24 <dir | file>");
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

  HashMap modules = new HashMap();
  /**
   * Maps ref strings to component Nodes; it is filled during parse and read during the second
   * translate pass.
   */
  HashMap refToNode = new HashMap();
  int handle = 1;

}
