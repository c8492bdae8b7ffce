/*
 * Writes XML text as UTF-8 through a buffered writer, and each write method returns the writer so
 * calls chain, as in prolog().write(...). Every IOException met while writing, flushing or closing
 * is rethrown as the unchecked XException. Output stays in the buffer until flush or close is
 * called.
 */
package com.tridium.build.xml;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * XWriter writes UTF-8 XML text; an I/O failure surfaces as an XException.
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
    try
    {
      // The encoding is named by a string, so the UnsupportedEncodingException it could raise,
      // which is an IOException, is caught here.
      this.out = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
    }
    catch (IOException e)
    {
      throw new XException("Cannot write XML", e);
    }
  }

  public XWriter prolog()
  {
    return write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
  }

  public XWriter write(String s)
  {
    try
    {
      out.write(s);
      return this;
    }
    catch (IOException e)
    {
      throw new XException("Cannot write XML", e);
    }
  }

  public XWriter write(int c)
  {
    // The int is cast to a char, which keeps only its low 16 bits.
    return write(String.valueOf((char)c));
  }

  /**
   * Write text with the XML markup characters escaped.
   */
  public XWriter escape(String s)
  {
    // Escapes into one buffer and then writes once, e.g. a<b & "c" becomes a&lt;b &amp;
    // &quot;c&quot;.
    StringBuffer b = new StringBuffer(s.length());
    for (int i=0; i<s.length(); ++i)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '<':  b.append("&lt;"); break;
        case '>':  b.append("&gt;"); break;
        case '&':  b.append("&amp;"); break;
        case '"':  b.append("&quot;"); break;
        default:   b.append(c);
      }
    }
    return write(b.toString());
  }

  public void flush()
  {
    try { out.flush(); }
    catch (IOException e) { throw new XException("Cannot write XML", e); }
  }

  public void close()
  {
    try { out.close(); }
    catch (IOException e) { throw new XException("Cannot write XML", e); }
  }

  private final Writer out;
}
