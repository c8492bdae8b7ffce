package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class GetConfigReq
  extends MethodCall
{
  /**
   * The query is the path as nested empty elements, e.g. {"config", "Network"} asks for
   * &lt;config&gt;&lt;Network/&gt;&lt;/config&gt;.
   */
  public GetConfigReq(String token, String target, String[] path)
  {
    super("getConfig");
    XElem query = new XElem(path[0]);
    XElem e = query;
    for (int i=1; i<path.length; ++i)
    {
      XElem kid = new XElem(path[i]);
      e.addContent(kid);
      e = kid;
    }
    params = new XElem[] { param(token), param(target), param(query) };
  }
}
