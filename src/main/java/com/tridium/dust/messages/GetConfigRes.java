package com.tridium.dust.messages;

import java.io.ByteArrayInputStream;

import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class GetConfigRes
  extends Method
{
  public GetConfigRes(XElem el)
  {
    decode(el);
  }

  /**
   * The &lt;config&gt; element: the document the string value holds, or the value's element.
   */
  public XElem getConfig()
    throws Exception
  {
    if ((params == null) || (params.length == 0))
      throw new IllegalArgumentException("GetConfig Failed");
    XElem v = childElem(params[0], "value");
    XElem s = v.elem("string");
    if (s == null) return childElem(v, 0);
    return XParser.make(new ByteArrayInputStream(s.string().getBytes("UTF-8"))).parse();
  }
}
