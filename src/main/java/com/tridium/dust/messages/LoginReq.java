/*
 * XML-RPC "login" call with the user name and password as its two string params.
 */
package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class LoginReq
  extends MethodCall
{
  public LoginReq(String user, String pass)
  {
    super("login");
    params = new XElem[] { param(user), param(pass) };
  }
}
