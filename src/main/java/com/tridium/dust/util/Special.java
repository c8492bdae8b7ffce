package com.tridium.dust.util;

import java.util.HashMap;

import javax.baja.xml.XElem;

/**
 * Sample extraction for the motes of one datasheet. The default reads the children of the data
 * notification's &lt;samples&gt; element.
 */
public class Special
{
  public static void setSpecial(String key, Special special)
  {
    synchronized (SPECIALS) { SPECIALS.put(key, special); }
  }

  /**
   * The special registered for the mote's MAC address, or null.
   */
  public static Special getMoteSpecial(String macAddr)
  {
    synchronized (SPECIALS) { return (Special)SPECIALS.get(macAddr); }
  }

  public XElem[] getSamples(XElem data)
  {
    XElem e = data.elem("samples");
    return (e == null) ? null : e.elems();
  }

  private static final HashMap SPECIALS = new HashMap();
}
