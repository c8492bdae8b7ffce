package com.tridium.aaphp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The fundamental types of a star point: system values, analog and binary inputs and outputs.
 * The ordinal is the type's hex digit in the point's channel address, so it stays below 16.
 */
public final class BAaPhpDataTypesEnum extends BFrozenEnum
{
  public static final BAaPhpDataTypesEnum sy = new BAaPhpDataTypesEnum(0);
  public static final BAaPhpDataTypesEnum ai = new BAaPhpDataTypesEnum(1);
  public static final BAaPhpDataTypesEnum ao = new BAaPhpDataTypesEnum(2);
  public static final BAaPhpDataTypesEnum bi = new BAaPhpDataTypesEnum(3);
  public static final BAaPhpDataTypesEnum bo = new BAaPhpDataTypesEnum(4);
  public static final BAaPhpDataTypesEnum DEFAULT = sy;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpDataTypesEnum.class);

  public static BAaPhpDataTypesEnum make(String tag) { return (BAaPhpDataTypesEnum)sy.getRange().get(tag); }

  private BAaPhpDataTypesEnum(int ordinal) { super(ordinal); }
}
