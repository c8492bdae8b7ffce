/*
 * Holds a fixed set of fundamental types as a simple value, encoded as their tags joined by commas
 * in array order. Decoding splits on commas, trims each tag and looks it up. Equality and hash go
 * by the encoded text, so the same types in another order, or with a duplicate, are not equal.
 */
package com.tridium.aaphp.datatypes;

import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpEnumFilter is a set of fundamental types, e.g. the types a learn looks for. It is encoded
 * as their tags, comma separated.
 */
public final class BAaPhpEnumFilter extends BSimple
{
  public BAaPhpEnumFilter(BAaPhpDataTypesEnum[] types)
  {
    // The array is cloned on the way in and again in getTypes, so no caller can change the held
    // types.
    this.types = (BAaPhpDataTypesEnum[])types.clone();
  }

  public boolean contains(BAaPhpDataTypesEnum type)
  {
    for (int i = 0; i < types.length; i++) if (types[i] == type) return true;
    return false;
  }

  public BAaPhpDataTypesEnum[] getTypes() { return (BAaPhpDataTypesEnum[])types.clone(); }

  public String toString(Context cx)
  {
    // For example sy and ai encode as "sy,ai" and display as "sy, ai".
    return encodeToString().replace(",", ", ");
  }

  public String encodeToString()
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < types.length; i++) s.append(i == 0 ? "" : ",").append(types[i].getTag());
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    // An empty string decodes to no types rather than to one empty tag, which matches the encoding
    // of the empty DEFAULT.
    String[] tags = s.length() == 0 ? new String[0] : s.split(",");
    BAaPhpDataTypesEnum[] t = new BAaPhpDataTypesEnum[tags.length];
    for (int i = 0; i < tags.length; i++) t[i] = BAaPhpDataTypesEnum.make(tags[i].trim());
    return new BAaPhpEnumFilter(t);
  }

  public boolean equals(Object o)
  {
    return o instanceof BAaPhpEnumFilter && ((BAaPhpEnumFilter)o).encodeToString().equals(encodeToString());
  }

  public int hashCode() { return encodeToString().hashCode(); }

  public static final BAaPhpEnumFilter DEFAULT = new BAaPhpEnumFilter(new BAaPhpDataTypesEnum[0]);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpEnumFilter.class);

  private final BAaPhpDataTypesEnum[] types;
}
