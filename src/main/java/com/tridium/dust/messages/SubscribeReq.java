/*
 * Builds a subscribe method call with two parameters: the given MAC address and the literal string
 * "all".
 */
package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class SubscribeReq
  extends MethodCall
{

  public SubscribeReq()
  {
  }

  public SubscribeReq(String macAddr)
  {
    super("subscribe");
    params = new XElem[2];
    params[0] = param(macAddr);
    params[1] = param("all");
  }
}
