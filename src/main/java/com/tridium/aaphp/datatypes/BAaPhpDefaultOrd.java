package com.tridium.aaphp.datatypes;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpDefaultOrd is an ord given as its text, such as "aaphp:|", the ord of no value.
 */
public class BAaPhpDefaultOrd extends BAaPhpOrd
{
  public static final Property ord = newProperty(0, "aaphp:|", null);

  public static BAaPhpDefaultOrd make(String text)
  {
    BAaPhpDefaultOrd o = new BAaPhpDefaultOrd();
    o.setString(ord, text, null);
    return o;
  }

  public String getAaPhpOrd() { return getString(ord); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpDefaultOrd.class);
}
