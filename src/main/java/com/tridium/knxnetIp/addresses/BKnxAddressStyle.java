/*
 * Turns a group address's 16-bit number into display text in one of three styles chosen by
 * ordinal.
 */
package com.tridium.knxnetIp.addresses;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * How a group address is shown: 3-level "main/middle/sub" (5/3/8 bits), 2-level "main/sub"
 * (5/11 bits) or free (the plain number).
 */
public final class BKnxAddressStyle
  extends BFrozenEnum
{
  private BKnxAddressStyle(int ordinal) { super(ordinal); }

  public String getFriendlyAddress(BGroupAddress ga)
  {
    int a = ga.getAddress();
    switch (getOrdinal())
    {
      // Main is the top 5 bits, middle the next 3 and sub the low 8, so 2563 (0x0A03) gives 1/2/3.
      case 0: return (a >> 11) + "/" + ((a >> 8) & 0x07) + "/" + (a & 0xFF);
      // Sub takes the low 11 bits, so 2563 shows as 1/515.
      case 1: return (a >> 11) + "/" + (a & 0x7FF);
      default: return String.valueOf(a);
    }
  }

  public static final BKnxAddressStyle kas3LevelGroup = new BKnxAddressStyle(0);
  public static final BKnxAddressStyle kas2LevelGroup = new BKnxAddressStyle(1);
  public static final BKnxAddressStyle kasFreeGroup = new BKnxAddressStyle(2);
  public static final BKnxAddressStyle DEFAULT = kas3LevelGroup;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxAddressStyle.class);
}
