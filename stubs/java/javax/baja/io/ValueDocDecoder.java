// Stand-in for the host's value document reader: the value tree of a <bajaObjectGraph> document
// that ValueDocEncoder writes, zipped or not; each type must be loaded.
package javax.baja.io;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import javax.baja.category.BCategoryMask;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ValueDocDecoder
{
  public ValueDocDecoder(InputStream in)
  {
    this.in = in;
  }

  /**
   * The close flag is ignored here: the input is always closed once parsed. The host's decoder
   * closes it only when the flag is true.
   */
  public BValue decodeDocument(boolean close)
    throws Exception
  {
    return decodeDocument();
  }

  public void close() throws java.io.IOException { in.close(); }

  public BValue decodeDocument()
    throws Exception
  {
    InputStream is = new BufferedInputStream(in);
    is.mark(4);
    boolean zipped = is.read() == 'P' && is.read() == 'K';
    is.reset();
    if (zipped)
    {
      ZipInputStream zip = new ZipInputStream(is);
      zip.getNextEntry();
      is = zip;
    }
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
    in.close();
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) return decode((Element)n);
    throw new BajaRuntimeException("Empty document");
  }

  private BValue decode(Element e)
  {
    Type type = Sys.getType(e.getAttribute("t"));
    if (e.hasAttribute("v"))
      return (BValue)((BSimple)type.getInstance()).decodeFromString(e.getAttribute("v"));
    BComplex c = (BComplex)type.newInstance();
    if (e.hasAttribute("c")) ((BComponent)c).setCategoryMask(BCategoryMask.make(e.getAttribute("c")), null);
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element)) continue;
      Element kid = (Element)n;
      String name = kid.getAttribute("n");
      BValue v = decode(kid);
      Property p = c.getProperty(name);
      if (p != null) c.set(p, v);
      else p = ((BComponent)c).add(name, v);
      if (kid.hasAttribute("f")) c.setFlags(p, Integer.parseUnsignedInt(kid.getAttribute("f"), 16));
    }
    return c;
  }

  private final InputStream in;
}
