/*
 * Frozen enum of DRAS event statuses. The int constants NONE 0 to ACTIVE 3 match the ordinals of
 * the four instances. make finds an instance by its tag.
 */
package com.tridium.dras.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The status of a demand response event as the DRAS reports it: none, far, near or active.
 */
public final class BDrasEventStatusEnum
  extends BFrozenEnum
{
  /**
   * These ints are the ordinals given to the instances below, so an instance's ordinal can be
   * compared with them directly.
   */
  public static final int NONE = 0;
  public static final int FAR = 1;
  public static final int NEAR = 2;
  public static final int ACTIVE = 3;

  public static final BDrasEventStatusEnum none = new BDrasEventStatusEnum(NONE);
  public static final BDrasEventStatusEnum far = new BDrasEventStatusEnum(FAR);
  public static final BDrasEventStatusEnum near = new BDrasEventStatusEnum(NEAR);
  public static final BDrasEventStatusEnum active = new BDrasEventStatusEnum(ACTIVE);

  public static BDrasEventStatusEnum make(String tag)
  {
    return (BDrasEventStatusEnum)none.getRange().get(tag);
  }

  private BDrasEventStatusEnum(int ordinal) { super(ordinal); }

  /**
   * DEFAULT is declared after none; placed before it, static initialization order would leave it
   * null.
   */
  public static final BDrasEventStatusEnum DEFAULT = none;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDrasEventStatusEnum.class);
}
