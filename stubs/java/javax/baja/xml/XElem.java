// Stand-in for the host's XML element: a qualified name, attributes in order, and content of
// elements and text.
package javax.baja.xml;

import java.util.ArrayList;

/**
 * Attributes live in one list as name, value pairs, so get and setAttr find a name by scanning
 * even positions. Content keeps child elements and text strings together in their order.
 */
public class XElem
{
  public XElem(String qname) { this.qname = qname; }

  public String qname() { return qname; }
  public String name() { return qname.substring(qname.indexOf(':') + 1); }

  public String get(String attr)
  {
    String v = get(attr, null);
    if (v == null) throw new XException("Missing attribute \"" + attr + "\" on <" + qname + ">", this);
    return v;
  }

  public String get(String attr, String def)
  {
    int i = attrIndex(attr);
    return i < 0 ? def : (String)attrs.get(i + 1);
  }

  private int attrIndex(String name)
  {
    for (int i=0; i<attrs.size(); i += 2) if (attrs.get(i).equals(name)) return i;
    return -1;
  }

  public XElem addAttr(String name, String value)
  {
    attrs.add(name);
    attrs.add(value);
    return this;
  }

  public XElem setAttr(String name, String value)
  {
    int i = attrIndex(name);
    if (i < 0) return addAttr(name, value);
    attrs.set(i + 1, value);
    return this;
  }

  public XElem elem(String name)
  {
    XElem[] kids = elems(name);
    return kids.length == 0 ? null : kids[0];
  }

  public XElem[] elems() { return elems(null); }

  public XElem[] elems(String name)
  {
    ArrayList acc = new ArrayList();
    for (int i=0; i<content.size(); ++i)
      if (content.get(i) instanceof XElem && (name == null || ((XElem)content.get(i)).name().equals(name)))
        acc.add(content.get(i));
    return (XElem[])acc.toArray(new XElem[acc.size()]);
  }

  /**
   * The element's text content.
   */
  public String string()
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<content.size(); ++i) if (content.get(i) instanceof String) s.append(content.get(i));
    return s.toString();
  }

  public XElem addContent(XElem kid) { content.add(kid); return this; }
  public XElem addText(String text) { content.add(text); return this; }
  public XElem removeContent(XElem kid) { content.remove(kid); return this; }
  public XElem clearContent() { content.clear(); return this; }

  public XElem copy()
  {
    XElem c = new XElem(qname);
    c.attrs.addAll(attrs);
    for (int i=0; i<content.size(); ++i)
      c.content.add(content.get(i) instanceof XElem ? ((XElem)content.get(i)).copy() : content.get(i));
    return c;
  }

  public void write(XWriter out) { write(out, 0); }

  public void write(XWriter out, int indent)
  {
    for (int i=0; i<indent; ++i) out.w(' ');
    out.w('<').w(qname);
    for (int i=0; i<attrs.size(); i += 2) out.attr(" " + attrs.get(i), (String)attrs.get(i + 1));
    if (content.isEmpty()) { out.w("/>\n"); return; }
    out.w('>');
    // Text is written only when the element has no child elements, so text beside children is left
    // out of the output.
    XElem[] kids = elems();
    if (kids.length == 0) out.safe(string());
    else
    {
      out.w('\n');
      for (int i=0; i<kids.length; ++i) kids[i].write(out, indent + 1);
      for (int i=0; i<indent; ++i) out.w(' ');
    }
    out.w("</").w(qname).w(">\n");
  }

  /**
   * Print the element to standard out.
   */
  public void dump()
  {
    XWriter w = new XWriter(System.out);
    write(w);
    w.flush();
  }

  public String toString() { return "<" + qname + ">"; }

  private final String qname;
  private final ArrayList attrs = new ArrayList();
  private final ArrayList content = new ArrayList();
}
