/*
 * Holds an XML element tree that XParser or other code builds with addAttr and addContent, and
 * answers build-file lookups: attributes by name with required, defaulted and boolean forms, child
 * elements by name, and direct text. Attribute names and values are two parallel lists in
 * insertion order, so lookups return the first match and duplicates are accepted. addContent sets
 * the child's parent link, which write relies on to skip namespace declarations an ancestor
 * already made. The line field, set by the parser, is added to XException messages.
 */
package com.tridium.build.xml;

import java.util.ArrayList;

/**
 * XElem is an XML element: a name with an optional namespace,
 * attributes in document order, and content of elements and text.
 */
public class XElem
{

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////

  public XElem(String name)
  {
    this((XNs)null, name);
  }

  public XElem(String prefix, String uri, String name)
  {
    this(new XNs(prefix, uri), name);
  }

  public XElem(XNs ns, String name)
  {
    this.ns = ns;
    this.name = name;
  }

//////////////////////////////////////////////////////////////////////////
// Access
//////////////////////////////////////////////////////////////////////////

  public String name() { return name; }

  public XNs ns() { return ns; }

  public String qname()
  {
    // With no namespace or an empty prefix the bare name is used; otherwise the result looks like
    // "b:module".
    return ns == null || ns.prefix.length() == 0 ? name : ns.prefix + ":" + name;
  }

  public int attrSize() { return attrNames.size(); }

  public String attrName(int i) { return (String)attrNames.get(i); }

  public String attrValue(int i) { return (String)attrValues.get(i); }

  /**
   * Get a required attribute, or throw XException.
   */
  public String get(String attr)
  {
    String val = get(attr, null);
    // Builds the message from the element name; XException adds the line when it is known.
    if (val == null) throw new XException("Missing attribute '" + attr + "' on <" + name + ">", this);
    return val;
  }

  public String get(String attr, String def)
  {
    // A linear search that returns the first attribute of that name.
    int i = attrNames.indexOf(attr);
    return i < 0 ? def : (String)attrValues.get(i);
  }

  public boolean getb(String attr, boolean def)
  {
    String val = get(attr, null);
    if (val == null) return def;
    // Matching ignores case, so "TRUE" gives true, while "yes" or "" throws instead of falling
    // back to the default.
    if (val.equalsIgnoreCase("true")) return true;
    if (val.equalsIgnoreCase("false")) return false;
    throw new XException("Expected true or false for '" + attr + "', not '" + val + "'", this);
  }

  /**
   * The first child element of the given name, or null.
   */
  public XElem elem(String name)
  {
    XElem[] kids = elems(name);
    return kids.length == 0 ? null : kids[0];
  }

  public XElem[] elems()
  {
    return elems(null);
  }

  public XElem[] elems(String name)
  {
    ArrayList acc = new ArrayList();
    for (int i=0; i<content.size(); ++i)
    {
      Object kid = content.get(i);
      // A null name matches every child element. Text entries in content are always skipped.
      if (kid instanceof XElem && (name == null || ((XElem)kid).name.equals(name)))
        acc.add(kid);
    }
    return (XElem[])acc.toArray(new XElem[acc.size()]);
  }

  /**
   * The text content directly under this element.
   */
  public String text()
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<content.size(); ++i)
      if (content.get(i) instanceof XText) s.append(((XText)content.get(i)).text);
    return s.toString();
  }

//////////////////////////////////////////////////////////////////////////
// Modification
//////////////////////////////////////////////////////////////////////////

  public XElem addAttr(String attr, String value)
  {
    attrNames.add(attr);
    attrValues.add(value);
    return this;
  }

  public XElem addContent(XElem kid)
  {
    kid.parent = this;
    content.add(kid);
    return this;
  }

  public XElem addContent(XText text)
  {
    content.add(text);
    return this;
  }

  public XElem removeContent(XElem kid)
  {
    // parent is cleared only when kid was actually among the content.
    if (content.remove(kid)) kid.parent = null;
    return this;
  }

//////////////////////////////////////////////////////////////////////////
// Write
//////////////////////////////////////////////////////////////////////////

  public void write(XWriter out)
  {
    write(out, 0);
  }

  /**
   * Write this element, indented by the given number of spaces; child
   * elements go on their own lines, indented two more.
   */
  public void write(XWriter out, int indent)
  {
    indent(out, indent);
    out.write('<').write(qname());
    // Parsed elements keep their xmlns attributes, so declared finds them and no second
    // declaration is written.
    if (ns != null && !declared(ns))
      out.write(ns.prefix.length() == 0 ? " xmlns" : " xmlns:" + ns.prefix).write("=\"").escape(ns.uri).write('"');
    for (int i=0; i<attrNames.size(); ++i)
      out.write(' ').write(attrName(i)).write("=\"").escape(attrValue(i)).write('"');
    // An element with no content is written self-closed, e.g. <dependency name="x"/>.
    if (content.isEmpty()) { out.write("/>\n"); return; }
    out.write('>');
    XElem[] kids = elems();
    if (kids.length == 0)
    {
      // Text-only content stays on the tag's line and is written untrimmed.
      out.escape(text());
    }
    else
    {
      out.write('\n');
      for (int i=0; i<content.size(); ++i)
      {
        Object kid = content.get(i);
        if (kid instanceof XElem) ((XElem)kid).write(out, indent+2);
        else if (((XText)kid).text.trim().length() > 0)
          indent(out, indent+2).escape(((XText)kid).text.trim()).write('\n');
      }
      indent(out, indent);
    }
    out.write("</").write(qname()).write(">\n");
  }

  private static XWriter indent(XWriter out, int indent)
  {
    for (int i=0; i<indent; ++i) out.write(' ');
    return out;
  }

  /**
   * Is the namespace declared by this element's attributes or by an ancestor?
   */
  private boolean declared(XNs ns)
  {
    String decl = ns.prefix.length() == 0 ? "xmlns" : "xmlns:" + ns.prefix;
    // The element's own attributes are checked first. An ancestor counts if it has an equal XNs
    // (same prefix and uri) or declares this uri for this prefix.
    if (ns.uri.equals(get(decl, null))) return true;
    for (XElem p = parent; p != null; p = p.parent)
      if (ns.equals(p.ns) || ns.uri.equals(p.get(decl, null))) return true;
    return false;
  }

  public String toString() { return "<" + qname() + ">"; }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  final String name;
  final XNs ns;
  XElem parent;
  int line;
  private final ArrayList attrNames = new ArrayList();
  private final ArrayList attrValues = new ArrayList();
  private final ArrayList content = new ArrayList();
}
