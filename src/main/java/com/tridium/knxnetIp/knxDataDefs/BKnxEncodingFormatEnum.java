/*
 * Frozen enum of the KNX encoding format letters of a data value type field. Each constant is
 * built with an explicit ordinal, and unset, the default, is ordinal 0.
 */
package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The KNX encoding format of a data value type field (the letter of the format, e.g. "U8", "F16").
 */
public final class BKnxEncodingFormatEnum
  extends BFrozenEnum
{
  /**
   * Private, so the constants below are the only instances.
   */
  private BKnxEncodingFormatEnum(int ordinal) { super(ordinal); }

  /**
   * The value for a field whose format is not given.
   */
  public static final BKnxEncodingFormatEnum unset = new BKnxEncodingFormatEnum(0);
  public static final BKnxEncodingFormatEnum A = new BKnxEncodingFormatEnum(1);
  public static final BKnxEncodingFormatEnum An = new BKnxEncodingFormatEnum(2);
  public static final BKnxEncodingFormatEnum B = new BKnxEncodingFormatEnum(3);
  public static final BKnxEncodingFormatEnum C = new BKnxEncodingFormatEnum(4);
  public static final BKnxEncodingFormatEnum E = new BKnxEncodingFormatEnum(5);
  public static final BKnxEncodingFormatEnum F = new BKnxEncodingFormatEnum(6);
  public static final BKnxEncodingFormatEnum M = new BKnxEncodingFormatEnum(7);
  public static final BKnxEncodingFormatEnum N = new BKnxEncodingFormatEnum(8);
  public static final BKnxEncodingFormatEnum r = new BKnxEncodingFormatEnum(9);
  public static final BKnxEncodingFormatEnum S = new BKnxEncodingFormatEnum(10);
  public static final BKnxEncodingFormatEnum U = new BKnxEncodingFormatEnum(11);
  public static final BKnxEncodingFormatEnum V = new BKnxEncodingFormatEnum(12);
  public static final BKnxEncodingFormatEnum Z = new BKnxEncodingFormatEnum(13);
  public static final BKnxEncodingFormatEnum H = new BKnxEncodingFormatEnum(15);
  /**
   * An unset field defaults to unset, not to a real format.
   */
  public static final BKnxEncodingFormatEnum DEFAULT = unset;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxEncodingFormatEnum.class);
}
