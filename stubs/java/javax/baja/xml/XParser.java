// Stand-in for the host's XML parser: reads one element tree per parse from a stream, zipped
// documents (file.xml inside a zip) included.
package javax.baja.xml;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.ZipInputStream;

/**
 * Reads characters through a one-character pushback over the reader and skips declarations,
 * comments and other markup before building the first element tree, with entities decoded. A
 * stream that starts with PK is read as a zip, and only its first entry is parsed, whatever that
 * entry is named.
 */
public class XParser
{
  public static XParser make(File file)
    throws IOException
  {
    return make(new FileInputStream(file));
  }

  public static XParser make(InputStream in)
    throws IOException
  {
    BufferedInputStream b = new BufferedInputStream(in);
    b.mark(4);
    boolean zipped = b.read() == 'P' && b.read() == 'K';
    b.reset();
    InputStream is = b;
    if (zipped)
    {
      ZipInputStream zip = new ZipInputStream(b);
      zip.getNextEntry();
      is = zip;
    }
    return new XParser(new BufferedReader(new InputStreamReader(is, "UTF-8")));
  }

  private XParser(Reader in) { this.in = in; }

  public XElem parse()
    throws Exception
  {
    return parse(true);
  }

  /**
   * Parse the next element from the stream, and close the stream if asked.
   */
  public XElem parse(boolean close)
    throws Exception
  {
    try
    {
      while (true)
      {
        skipSpace();
        if (read() != '<') throw err("Expected <");
        int c = peek();
        if (c == '?') skipPast("?>");
        else if (c == '!') skipMarkup();
        else return element();
      }
    }
    finally
    {
      if (close) in.close();
    }
  }

  private XElem element()
    throws IOException
  {
    XElem e = new XElem(name());
    while (true)
    {
      skipSpace();
      int c = read();
      if (c == '/') { expect('>'); return e; }
      if (c == '>') break;
      unread(c);
      String attr = name();
      skipSpace();
      expect('=');
      skipSpace();
      int q = read();
      if (q != '"' && q != '\'') throw err("Expected quote");
      e.addAttr(attr, text(q));
    }
    StringBuffer text = new StringBuffer();
    while (true)
    {
      int c = read();
      if (c != '<') { unread(c); text.append(text('<')); unread('<'); continue; }
      // A text run is kept only when it is not all whitespace, so indentation between child
      // elements adds no content.
      if (text.length() > 0 && text.toString().trim().length() > 0) e.addText(text.toString());
      text.setLength(0);
      c = peek();
      if (c == '/')
      {
        read();
        String end = name();
        if (!end.equals(e.qname())) throw err("Expected </" + e.qname() + ">");
        skipSpace();
        expect('>');
        return e;
      }
      if (c == '!')
      {
        if (startsWith("![CDATA[")) { text.append(until("]]>")); continue; }
        skipMarkup();
        continue;
      }
      if (c == '?') { skipPast("?>"); continue; }
      e.addContent(element());
    }
  }

  /**
   * Text up to the end char, entities decoded; the end char is consumed.
   */
  private String text(int end)
    throws IOException
  {
    StringBuffer s = new StringBuffer();
    for (int c = read(); c != end; c = read())
    {
      if (c < 0) throw err("Unexpected end");
      if (c != '&') { s.append((char)c); continue; }
      String ent = until(";");
      if (ent.equals("lt")) s.append('<');
      else if (ent.equals("gt")) s.append('>');
      else if (ent.equals("amp")) s.append('&');
      else if (ent.equals("quot")) s.append('"');
      else if (ent.equals("apos")) s.append('\'');
      else if (ent.startsWith("#x")) s.append((char)Integer.parseInt(ent.substring(2), 16));
      else if (ent.startsWith("#")) s.append((char)Integer.parseInt(ent.substring(1)));
      else throw err("Unknown entity &" + ent + ";");
    }
    return s.toString();
  }

  private String name()
    throws IOException
  {
    StringBuffer s = new StringBuffer();
    for (int c = read(); c >= 0; c = read())
    {
      if (Character.isWhitespace(c) || c == '=' || c == '>' || c == '/') { unread(c); break; }
      s.append((char)c);
    }
    if (s.length() == 0) throw err("Expected name");
    return s.toString();
  }

  private void skipMarkup()
    throws IOException
  {
    if (startsWith("!--")) skipPast("-->");
    else skipPast(">");
  }

  private boolean startsWith(String s)
    throws IOException
  {
    // A character left by peek sits in pushback, so it is matched first and only the rest is read
    // from the stream; on a match that character is consumed too.
    if (pushback >= 0)
    {
      if (pushback != s.charAt(0)) return false;
      s = s.substring(1);
    }
    in.mark(s.length());
    char[] buf = new char[s.length()];
    int n = in.read(buf, 0, buf.length);
    if (n == s.length() && new String(buf).equals(s)) { pushback = -1; return true; }
    in.reset();
    return false;
  }

  private void skipPast(String s) throws IOException { until(s); }

  private String until(String s)
    throws IOException
  {
    StringBuffer b = new StringBuffer();
    while (b.length() < s.length() || !b.substring(b.length() - s.length()).equals(s))
    {
      int c = read();
      if (c < 0) throw err("Expected " + s);
      b.append((char)c);
    }
    return b.substring(0, b.length() - s.length());
  }

  private void skipSpace()
    throws IOException
  {
    int c = read();
    while (c >= 0 && Character.isWhitespace(c)) c = read();
    unread(c);
  }

  private void expect(int ch)
    throws IOException
  {
    if (read() != ch) throw err("Expected " + (char)ch);
  }

  private int peek()
    throws IOException
  {
    int c = read();
    unread(c);
    return c;
  }

  private int read()
    throws IOException
  {
    if (pushback >= 0) { int c = pushback; pushback = -1; return c; }
    int c = in.read();
    if (c == '\n') ++line;
    return c;
  }

  private void unread(int c) { pushback = c; }

  private XException err(String msg) { return new XException(msg, line); }

  private final Reader in;
  private int pushback = -1;
  private int line = 1;
}
