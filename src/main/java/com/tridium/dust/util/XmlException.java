package com.tridium.dust.util;

import javax.baja.xml.XElem;

/**
 * A manager request that failed: a fault, or a response without what was asked.
 */
public class XmlException
  extends Exception
{
  public XmlException(XElem req)
  {
    this("Request failed", req);
  }

  public XmlException(String msg, XElem req)
  {
    super(msg + ": " + method(req));
  }

  private static String method(XElem req)
  {
    XElem m = req.elem("methodName");
    return (m == null) ? req.name() : m.string();
  }
}
