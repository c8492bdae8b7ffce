package com.tridium.dust.messages;

import javax.baja.xml.XElem;

/**
 * An XML-RPC method response: its param elements, null when it has none.
 */
public class Method
  extends Msg
{
  public void decode(XElem el)
  {
    XElem e = el.elem("params");
    params = (e == null) ? null : e.elems("param");
  }

  XElem[] params;
}
