/*
 * Frozen enum of the operation modes a demand response event asks for, with ordinals normal 0,
 * moderate 1, high 2 and special 3. make finds an instance by ordinal or by tag through the range
 * shared by the constants.
 */
package com.tridium.dras.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The operation mode a demand response event asks for: normal, moderate, high or special.
 */
public final class BDrasOperationModeValueEnum
  extends BFrozenEnum
{
  public static final int NORMAL = 0;
  public static final int MODERATE = 1;
  public static final int HIGH = 2;
  public static final int SPECIAL = 3;

  public static final BDrasOperationModeValueEnum normal = new BDrasOperationModeValueEnum(NORMAL);
  public static final BDrasOperationModeValueEnum moderate = new BDrasOperationModeValueEnum(MODERATE);
  public static final BDrasOperationModeValueEnum high = new BDrasOperationModeValueEnum(HIGH);
  public static final BDrasOperationModeValueEnum special = new BDrasOperationModeValueEnum(SPECIAL);

  /**
   * Looks the ordinal up in the shared range, e.g. make(2) gives high and make(HIGH) gives the
   * same instance.
   */
  public static BDrasOperationModeValueEnum make(int ordinal)
  {
    return (BDrasOperationModeValueEnum)normal.getRange().get(ordinal, false);
  }

  public static BDrasOperationModeValueEnum make(String tag)
  {
    return (BDrasOperationModeValueEnum)normal.getRange().get(tag);
  }

  private BDrasOperationModeValueEnum(int ordinal) { super(ordinal); }

  /**
   * DEFAULT must follow normal's declaration, because static fields initialize top to bottom and
   * an earlier DEFAULT would be null.
   */
  public static final BDrasOperationModeValueEnum DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDrasOperationModeValueEnum.class);
}
