package com.tridium.build.xml;

/**
 * XException reports malformed XML or a build file element that
 * is missing what it must declare.
 */
public class XException
  extends RuntimeException
{
  public XException(String msg, XElem elem)
  {
    super(elem == null || elem.line <= 0 ? msg : msg + " [line " + elem.line + "]");
    this.elem = elem;
  }

  public XException(String msg, Throwable cause)
  {
    super(msg, cause);
    this.elem = null;
  }

  public final XElem elem;
}
