package com.tridium.dust.messages;

import javax.baja.xml.XElem;

/**
 * A message of the manager's API, decoded from its XML element.
 */
public abstract class Msg
{
  public abstract void decode(XElem el);

  /**
   * The first child element of that name; throws when there is none.
   */
  public XElem childElem(XElem el, String name)
  {
    XElem e = el.elem(name);
    if (e == null) throw new IllegalArgumentException("No <" + name + "> in <" + el.name() + ">");
    return e;
  }

  /**
   * The i-th child element; throws when there are fewer.
   */
  public XElem childElem(XElem el, int i)
  {
    XElem[] kids = el.elems();
    if (i >= kids.length) throw new IllegalArgumentException("No child " + i + " in <" + el.name() + ">");
    return kids[i];
  }
}
