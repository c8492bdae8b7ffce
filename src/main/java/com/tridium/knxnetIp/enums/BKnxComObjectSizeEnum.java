/*
 * Frozen enum of the group object sizes. Each ordinal indexes BITS for its width in bits, and the
 * byte size and the optimise test are derived from that width.
 */
package com.tridium.knxnetIp.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Size of a KNX group object (unset, 1 to 7 bits, 1 to 14 bytes). Sizes up to 6 bits travel
 * optimised, inside the APCI byte.
 */
public final class BKnxComObjectSizeEnum
  extends BFrozenEnum
{
  private BKnxComObjectSizeEnum(int ordinal) { super(ordinal); }

  /**
   * Looks up the constant through the shared range of this enum, so any constant can be used as
   * the anchor.
   */
  public static BKnxComObjectSizeEnum make(int ordinal) { return (BKnxComObjectSizeEnum)unset.getRange().get(ordinal, false); }

  /**
   * BITS is indexed by ordinal; for example _2_Bytes, ordinal 9, gives 16.
   */
  public int getSizeInBits() { return BITS[getOrdinal()]; }
  /**
   * Rounds up to whole bytes: 1 to 8 bits give 1, 16 bits give 2, 0 bits (unset) gives 0.
   */
  public int getSizeInBytes() { return (getSizeInBits() + 7) / 8; }
  /**
   * unset has 0 bits and is excluded, so only ordinals 1 to 6 qualify; _7_Bits and larger do not.
   */
  public boolean shouldOptimize() { return getSizeInBits() > 0 && getSizeInBits() <= 6; }

  /**
   * One entry per ordinal 0 to 15, in the order of the constants below; an added constant needs
   * its width appended here in the same position.
   */
  private static final int[] BITS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 16, 24, 32, 48, 64, 80, 112 };

  public static final BKnxComObjectSizeEnum unset = new BKnxComObjectSizeEnum(0);
  public static final BKnxComObjectSizeEnum _1_Bit = new BKnxComObjectSizeEnum(1);
  public static final BKnxComObjectSizeEnum _2_Bits = new BKnxComObjectSizeEnum(2);
  public static final BKnxComObjectSizeEnum _3_Bits = new BKnxComObjectSizeEnum(3);
  public static final BKnxComObjectSizeEnum _4_Bits = new BKnxComObjectSizeEnum(4);
  public static final BKnxComObjectSizeEnum _5_Bits = new BKnxComObjectSizeEnum(5);
  public static final BKnxComObjectSizeEnum _6_Bits = new BKnxComObjectSizeEnum(6);
  public static final BKnxComObjectSizeEnum _7_Bits = new BKnxComObjectSizeEnum(7);
  public static final BKnxComObjectSizeEnum _1_Byte = new BKnxComObjectSizeEnum(8);
  public static final BKnxComObjectSizeEnum _2_Bytes = new BKnxComObjectSizeEnum(9);
  public static final BKnxComObjectSizeEnum _3_Bytes = new BKnxComObjectSizeEnum(10);
  public static final BKnxComObjectSizeEnum _4_Bytes = new BKnxComObjectSizeEnum(11);
  public static final BKnxComObjectSizeEnum _6_Bytes = new BKnxComObjectSizeEnum(12);
  public static final BKnxComObjectSizeEnum _8_Bytes = new BKnxComObjectSizeEnum(13);
  public static final BKnxComObjectSizeEnum _10_Bytes = new BKnxComObjectSizeEnum(14);
  public static final BKnxComObjectSizeEnum _14_Bytes = new BKnxComObjectSizeEnum(15);
  public static final BKnxComObjectSizeEnum DEFAULT = unset;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxComObjectSizeEnum.class);
}
