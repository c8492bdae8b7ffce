/*
 * Runs one SAX parse over a stream and builds the XElem tree through handler callbacks.
 * startElement attaches each new element under the current one and descends into it, and
 * endElement climbs back through XElem.parent. characters only buffers text, which is attached
 * when the next start or end tag flushes it. One instance holds one stream along with the root and
 * cursor state. Parse failures surface as XException.
 */
package com.tridium.build.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XParser reads an XML document into an XElem tree.
 */
public class XParser
  extends DefaultHandler
{

  public static XParser make(File file)
    throws IOException
  {
    return new XParser(new FileInputStream(file));
  }

  public static XParser make(InputStream in)
  {
    return new XParser(in);
  }

  /**
   * Make a parser for the given XML text itself.
   */
  public static XParser make(String xml)
    throws IOException
  {
    return new XParser(new ByteArrayInputStream(xml.getBytes("UTF-8")));
  }

  private XParser(InputStream in)
  {
    this.in = in;
  }

  /**
   * Parse the document and close the input.
   */
  public XElem parse()
  {
    return parse(true);
  }

  /**
   * Parse the document and return its root element.
   */
  public XElem parse(boolean close)
  {
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      // Makes xmlns declarations appear among the attributes, so they are stored on elements where
      // XElem.declared can see them.
      factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
      SAXParser parser = factory.newSAXParser();
      parser.parse(in, this);
      return root;
    }
    catch (SAXParseException e)
    {
      // SAX errors carry a line number, which is kept in the message.
      throw new XException(e.getMessage() + " [line " + e.getLineNumber() + "]", e);
    }
    catch (XException e)
    {
      // Rethrown as is so the generic catch below does not wrap it again.
      throw e;
    }
    catch (Exception e)
    {
      // String.valueOf turns a null message into "null".
      throw new XException(String.valueOf(e.getMessage()), e);
    }
    finally
    {
      // Closes on success and on failure alike; parse(false) leaves the stream for the caller to
      // close.
      if (close) close();
    }
  }

  public void close()
  {
    try { in.close(); } catch (IOException e) {}
  }

//////////////////////////////////////////////////////////////////////////
// DefaultHandler
//////////////////////////////////////////////////////////////////////////

  public void setDocumentLocator(Locator locator) { this.locator = locator; }

  public void startElement(String uri, String localName, String qName, Attributes attrs)
  {
    flushText();
    int colon = qName.indexOf(':');
    // The prefix is the part of qName before the colon, or empty for a default namespace. For
    // example, "b:module" with a uri gives XNs("b", uri), and an element with no uri gets a null
    // namespace.
    XNs ns = uri.length() == 0 ? null : new XNs(colon < 0 ? "" : qName.substring(0, colon), uri);
    // Falls back to qName when localName is empty.
    XElem elem = new XElem(ns, localName.length() == 0 ? qName : localName);
    if (locator != null) elem.line = locator.getLineNumber();
    for (int i=0; i<attrs.getLength(); ++i)
      elem.addAttr(attrs.getQName(i), attrs.getValue(i));
    if (cur == null) root = elem;
    else cur.addContent(elem);
    cur = elem;
  }

  public void endElement(String uri, String localName, String qName)
  {
    flushText();
    // Depends on the parent link set by addContent. After the root closes, cur becomes null.
    cur = cur.parent;
  }

  public void characters(char[] ch, int start, int length)
  {
    text.append(ch, start, length);
  }

  private void flushText()
  {
    // Text may arrive across several characters calls, so it is joined here. Whitespace-only runs,
    // such as indentation between tags, are dropped, while kept text is stored untrimmed.
    if (cur != null && text.toString().trim().length() > 0)
      cur.addContent(new XText(text.toString()));
    text.setLength(0);
  }

  private final InputStream in;
  private final StringBuffer text = new StringBuffer();
  private Locator locator;
  private XElem root;
  private XElem cur;
}
