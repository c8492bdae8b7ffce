/*
 * Maps a group service code to its frozen enum constant. make looks the code up in the range
 * shared by the three constants, and DEFAULT is the read service.
 */
package com.tridium.knxnetIp.knxSpec;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The group value application services; the ordinal is the 10-bit APCI code.
 */
public final class BApciCodesEnum
  extends BFrozenEnum
{
  private BApciCodesEnum(int ordinal) { super(ordinal); }

  /**
   * Codes other than 0x000, 0x040 and 0x080 are not in the range.
   */
  public static BApciCodesEnum make(int code) { return (BApciCodesEnum)A_GroupValue_Read_PDU.getRange().get(code, false); }

  public static final BApciCodesEnum A_GroupValue_Read_PDU = new BApciCodesEnum(0x000);
  public static final BApciCodesEnum A_GroupValue_Response_PDU = new BApciCodesEnum(0x040);
  public static final BApciCodesEnum A_GroupValue_Write_PDU = new BApciCodesEnum(0x080);
  public static final BApciCodesEnum DEFAULT = A_GroupValue_Read_PDU;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BApciCodesEnum.class);
}
