// Stand-in for the host's XML writer: UTF-8 text, optionally zipped as the single entry file.xml.
package javax.baja.xml;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Text goes through a UTF-8 writer made on the first write, which writes into the zip stream only
 * if setZipped(true) came before that write. close flushes, finishes any zip and closes the
 * underlying stream.
 */
public class XWriter
{
  public XWriter(File file)
    throws IOException
  {
    this(new FileOutputStream(file));
  }

  public XWriter(OutputStream out)
  {
    this.out = out;
  }

  public XWriter(Writer writer)
  {
    this.out = null;
    this.writer = writer;
  }

  /**
   * Zip what is written from now on, as the one entry file.xml.
   */
  public XWriter setZipped(boolean zipped)
  {
    if (zipped && zip == null)
    {
      zip = new ZipOutputStream(out);
      try { zip.putNextEntry(new ZipEntry("file.xml")); }
      catch (IOException e) { throw new XException(e.toString(), 0); }
    }
    return this;
  }

  private Writer writer()
  {
    if (writer == null)
    {
      try { writer = new BufferedWriter(new OutputStreamWriter(zip != null ? zip : out, "UTF-8")); }
      catch (IOException e) { throw new XException(e.toString(), 0); }
    }
    return writer;
  }

  public XWriter w(String s)
  {
    try { writer().write(s); }
    catch (IOException e) { throw new XException(e.toString(), 0); }
    return this;
  }

  public XWriter w(char c) { return w(String.valueOf(c)); }

  public XWriter w(Object o) { return w(String.valueOf(o)); }

  public XWriter prolog() { return w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); }

  /**
   * Write name="value" with the value escaped.
   */
  public XWriter attr(String name, String value)
  {
    return w(name).w("=\"").safe(value).w('"');
  }

  /**
   * Write text with the markup characters escaped.
   */
  public XWriter safe(String s)
  {
    return w(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
      .replace("\n", "&#x0a;").replace("\r", "&#x0d;"));
  }

  public void flush()
  {
    try { writer().flush(); }
    catch (IOException e) { throw new XException(e.toString(), 0); }
  }

  public void close()
  {
    try
    {
      writer().flush();
      if (zip != null) zip.finish();
      out.close();
    }
    catch (IOException e) { throw new XException(e.toString(), 0); }
  }

  private final OutputStream out;
  private ZipOutputStream zip;
  private Writer writer;
}
