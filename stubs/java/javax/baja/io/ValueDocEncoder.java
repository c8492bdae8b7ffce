// Stand-in for the host's value document writer: a value tree as <bajaObjectGraph> XML, optionally
// zipped; each property not at its default is <p n="name" t="module:Type" v="simple encoding">, complexes nest, and
// f="hex" gives flags other than the slot's own, c="hex" a component's category mask.
package javax.baja.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.xml.XWriter;

public class ValueDocEncoder
{
  public ValueDocEncoder(OutputStream out)
  {
    this.out = out;
  }

  public void setZipped(boolean zipped) { this.zipped = zipped; }
  public void setEncodeTransients(boolean b) { this.encodeTransients = b; }

  /**
   * The document plugin: its writer writes into this encoder's output, in turn with encode.
   */
  public BogEncoderPlugin getPlugin() { return new BogEncoderPlugin(); }

  public class BogEncoderPlugin
  {
    public XWriter getWriter()
      throws IOException
    {
      return new XWriter(writer());
    }
  }

  public void encodeDocument(BValue value)
    throws IOException
  {
    writer();
    w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bajaObjectGraph version=\"1.0\">\n");
    encode(value);
    w("</bajaObjectGraph>\n");
  }

  public void encode(BValue value)
    throws IOException
  {
    writer();
    encode(null, value, -1, 0);
  }

  private void encode(String name, BValue value, int flags, int indent)
    throws IOException
  {
    for (int i=0; i<indent; ++i) w(" ");
    w("<p");
    if (name != null) w(" n=\"").w(escape(name)).w("\"");
    if (flags != -1) w(" f=\"").w(Integer.toHexString(flags)).w("\"");
    w(" t=\"").w(value.getType().toString()).w("\"");
    if (value instanceof BComponent && ((BComponent)value).getCategoryMask() != null)
      w(" c=\"").w(((BComponent)value).getCategoryMask().encodeToString()).w("\"");
    if (value instanceof BSimple)
    {
      w(" v=\"").w(escape(((BSimple)value).encodeToString())).w("\"/>\n");
      return;
    }
    BComplex c = (BComplex)value;
    Property[] props = c.getPropertiesArray();
    w(">\n");
    for (int i=0; i<props.length; ++i)
    {
      int f = c.getFlags(props[i]);
      if ((f & Flags.TRANSIENT) != 0 && !encodeTransients) continue;
      // a frozen property still at its default is left out, as loading starts from the defaults
      if (props[i].isFrozen() && f == props[i].getDefaultFlags() && c.get(props[i]).equivalent(props[i].getDefaultValue()))
        continue;
      // a dynamic property is loaded with no flags, so any it has are written
      int own = props[i].isFrozen() ? props[i].getDefaultFlags() : 0;
      encode(props[i].getName(), c.get(props[i]), f == own ? -1 : f, indent + 1);
    }
    for (int i=0; i<indent; ++i) w(" ");
    w("</p>\n");
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
      .replace("\n", "&#10;").replace("\r", "&#13;");
  }

  private Writer writer()
    throws IOException
  {
    if (writer == null)
    {
      OutputStream os = out;
      if (zipped)
      {
        zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("file.xml"));
        os = zip;
      }
      writer = new OutputStreamWriter(os, "UTF-8");
    }
    return writer;
  }

  private ValueDocEncoder w(String s)
    throws IOException
  {
    writer().write(s);
    return this;
  }

  public void flush()
    throws IOException
  {
    writer().flush();
  }

  public void close()
    throws IOException
  {
    writer().flush();
    if (zip != null) zip.finish();
    out.close();
  }

  private final OutputStream out;
  private boolean zipped;
  private boolean encodeTransients;
  private ZipOutputStream zip;
  private Writer writer;
}
