/*
 * Frozen enum of a node's three protection states, whose ordinals 0, 1 and 2 are the values sent.
 * make turns a received or stored value back into its constant.
 */
package com.tridium.zwave.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Protection states of a node; the ordinal is the value sent.
 */
public final class BZWaveProtectionEnum
  extends BFrozenEnum
{
  public static final BZWaveProtectionEnum unprotected = new BZWaveProtectionEnum(0);
  public static final BZWaveProtectionEnum bySequence = new BZWaveProtectionEnum(1);
  public static final BZWaveProtectionEnum noOperation = new BZWaveProtectionEnum(2);

  /**
   * A new property of this type starts unprotected, with value 0.
   */
  public static final BZWaveProtectionEnum DEFAULT = unprotected;

  public static BZWaveProtectionEnum make(int ordinal) { return (BZWaveProtectionEnum)DEFAULT.getRange().get(ordinal, false); }

  private BZWaveProtectionEnum(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveProtectionEnum.class);
}
