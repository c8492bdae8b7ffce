/*
 * Frozen enum of a node's switch-all modes, whose ordinals are the values sent. make maps a value
 * back to its constant.
 */
package com.tridium.zwave.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Switch-all modes of a node; the ordinal is the value sent.
 */
public final class BZWaveSwitchAllEnum
  extends BFrozenEnum
{
  public static final BZWaveSwitchAllEnum excluded = new BZWaveSwitchAllEnum(0);
  public static final BZWaveSwitchAllEnum offOnly = new BZWaveSwitchAllEnum(1);
  public static final BZWaveSwitchAllEnum onOnly = new BZWaveSwitchAllEnum(2);
  /**
   * This mode has ordinal 255, not 3, and is the default, so values 3 to 254 match no constant.
   */
  public static final BZWaveSwitchAllEnum includedAll = new BZWaveSwitchAllEnum(255);

  public static final BZWaveSwitchAllEnum DEFAULT = includedAll;

  public static BZWaveSwitchAllEnum make(int ordinal) { return (BZWaveSwitchAllEnum)DEFAULT.getRange().get(ordinal, false); }

  private BZWaveSwitchAllEnum(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveSwitchAllEnum.class);
}
