package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class LoginRes
  extends Method
{
  public LoginRes(XElem el)
  {
    decode(el);
  }

  /**
   * The session token, or null when the response holds none.
   */
  public String getToken()
  {
    if ((params == null) || (params.length == 0)) return null;
    XElem v = params[0].elem("value");
    if (v == null) return null;
    XElem s = v.elem("string");
    String token = ((s != null) ? s : v).string().trim();
    return (token.length() == 0) ? null : token;
  }
}
