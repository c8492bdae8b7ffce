/*
 * Maps a cEMI link layer data message code to its frozen enum constant. make looks the code up in
 * the range shared by the request, indication and confirmation constants, and DEFAULT is the
 * request.
 */
package com.tridium.knxnetIp.knxSpec;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * cEMI message codes of the link layer data service; the ordinal is the code.
 */
public final class BCemiMessageCodesEnum
  extends BFrozenEnum
{
  private BCemiMessageCodesEnum(int ordinal) { super(ordinal); }

  /**
   * Only 0x11, 0x29 and 0x2E are in the range.
   */
  public static BCemiMessageCodesEnum make(int code) { return (BCemiMessageCodesEnum)L_Data_req.getRange().get(code, false); }

  public static final BCemiMessageCodesEnum L_Data_req = new BCemiMessageCodesEnum(0x11);
  public static final BCemiMessageCodesEnum L_Data_ind = new BCemiMessageCodesEnum(0x29);
  public static final BCemiMessageCodesEnum L_Data_con = new BCemiMessageCodesEnum(0x2E);
  public static final BCemiMessageCodesEnum DEFAULT = L_Data_req;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCemiMessageCodesEnum.class);
}
