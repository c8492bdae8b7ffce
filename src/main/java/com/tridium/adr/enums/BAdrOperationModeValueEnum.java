/*
 * Frozen enum of four operation modes, where the int constants give the ordinals 0 to 3 and make
 * looks an ordinal up in the enum's range.
 */
package com.tridium.adr.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The operation mode value of a demand response event: normal, moderate, high or special.
 */
public final class BAdrOperationModeValueEnum
  extends BFrozenEnum
{
  /**
   * Each int must match the ordinal passed to its instance below: normal 0, moderate 1, high 2,
   * special 3. So make(2) returns high.
   */
  public static final int NORMAL = 0;
  public static final int MODERATE = 1;
  public static final int HIGH = 2;
  public static final int SPECIAL = 3;

  public static final BAdrOperationModeValueEnum normal = new BAdrOperationModeValueEnum(NORMAL);
  public static final BAdrOperationModeValueEnum moderate = new BAdrOperationModeValueEnum(MODERATE);
  public static final BAdrOperationModeValueEnum high = new BAdrOperationModeValueEnum(HIGH);
  public static final BAdrOperationModeValueEnum special = new BAdrOperationModeValueEnum(SPECIAL);

  public static BAdrOperationModeValueEnum make(int ordinal)
  {
    return (BAdrOperationModeValueEnum)normal.getRange().get(ordinal, false);
  }

  private BAdrOperationModeValueEnum(int ordinal) { super(ordinal); }

  public static final BAdrOperationModeValueEnum DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAdrOperationModeValueEnum.class);
}
