/*
 * Reads the notification token and port out of a decoded subscribe response, both taken from the
 * first parameter's value/array/data structure.
 */
package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class SubscribeRes
  extends Method
{

  public int getNotificationPort()
  {
    if ((params == null) || (params.length == 0))
      throw new IllegalArgumentException("Subscribe Failed");
    // The port is the first child of the data element's child at index 1, parsed as an int, so a
    // non-numeric string throws NumberFormatException. The token below uses index 0 instead.
    XElem e = childElem(
               childElem(
                childElem(
                 childElem(
                  childElem(params[0], "value"),
                 "array"),
                "data"), 1),
               0);
    return Integer.parseInt(e.string());
  }

  public String getNotificationToken()
  {
    if ((params == null) || (params.length == 0))
      throw new IllegalArgumentException("Subscribe Failed");
    XElem e = childElem(
               childElem(
                childElem(
                 childElem(
                  childElem(params[0], "value"),
                 "array"),
                "data"), 0),
               0);
    return e.string();
  }

  public SubscribeRes()
  {
  }

  public SubscribeRes(XElem el)
  {
    decode(el);
  }
}
