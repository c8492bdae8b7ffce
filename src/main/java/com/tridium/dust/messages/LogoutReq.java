/*
 * XML-RPC "logout" call with the session token as its only param.
 */
package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class LogoutReq
  extends MethodCall
{
  public LogoutReq(String token)
  {
    super("logout");
    params = new XElem[] { param(token) };
  }
}
