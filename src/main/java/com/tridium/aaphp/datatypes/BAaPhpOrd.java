package com.tridium.aaphp.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpOrd is the address of a PHP value, as the ord text "aaphp:|..." that names it.
 */
public abstract class BAaPhpOrd extends BStruct
{
  public abstract String getAaPhpOrd();

  public boolean equivalent(Object o)
  {
    return o instanceof BAaPhpOrd && ((BAaPhpOrd)o).getAaPhpOrd().equals(getAaPhpOrd());
  }

  public String toString(javax.baja.sys.Context cx) { return getAaPhpOrd(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpOrd.class);
}
