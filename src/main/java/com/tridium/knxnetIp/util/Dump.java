package com.tridium.knxnetIp.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.Property;

/**
 * Text dump of an object for traces: a complex with its property values, anything else by
 * toString.
 */
public final class Dump
{
  private Dump() {}

  public static String dump(Object o)
  {
    if (!(o instanceof BComplex)) return String.valueOf(o);
    BComplex c = (BComplex)o;
    StringBuffer sb = new StringBuffer(c.getType().toString()).append(" {");
    Property[] props = c.getPropertiesArray();
    for (int i = 0; i < props.length; i++)
    {
      sb.append(i == 0 ? " " : ", ").append(props[i].getName()).append('=').append(c.get(props[i]));
    }
    return sb.append(" }").toString();
  }
}
