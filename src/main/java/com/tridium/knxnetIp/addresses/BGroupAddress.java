package com.tridium.knxnetIp.addresses;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A 16-bit KNX group address, equal by its value. It encodes in 3-level style "main/middle/sub"
 * and decodes from 3-level "a/b/c", 2-level "a/b" or a plain number.
 */
public final class BGroupAddress
  extends BSimple
{
  public BGroupAddress(int address) { this.address = address & 0xFFFF; }

  public int getAddress() { return address; }

  public String getFriendlyAddress() { return BKnxAddressStyle.kas3LevelGroup.getFriendlyAddress(this); }

  public boolean equals(Object o) { return (o instanceof BGroupAddress) && ((BGroupAddress)o).address == address; }
  public int hashCode() { return address; }

  public String encodeToString() { return getFriendlyAddress(); }

  public BObject decodeFromString(String s)
  {
    String[] p = s.trim().split("/");
    if (p.length == 3) return new BGroupAddress((Integer.parseInt(p[0]) << 11) | (Integer.parseInt(p[1]) << 8) | Integer.parseInt(p[2]));
    if (p.length == 2) return new BGroupAddress((Integer.parseInt(p[0]) << 11) | Integer.parseInt(p[1]));
    return new BGroupAddress(Integer.parseInt(p[0]));
  }

  public static final BGroupAddress DEFAULT = new BGroupAddress(0);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGroupAddress.class);

  private final int address;
}
