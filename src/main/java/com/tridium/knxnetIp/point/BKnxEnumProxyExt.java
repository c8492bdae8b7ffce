/*
 * Converts between an enum point's status and the message data of its acting data value type.
 * Decoding turns the codec's value into an ordinal and pairs it with the def's enum range.
 */
package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;

import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy ext of an enum point: the value read is the ordinal in the data value type's range.
 */
public class BKnxEnumProxyExt
  extends BKnxProxyExt
{
  public BStatusValue decodeFromBytes(CemiMessageData msgData)
  {
    BValue v = KnxValues.actingDef(this).bytesToBValue(msgData);
    int ordinal;
    // A boolean value reads as ordinal 1 for true and 0 for false; text or any other kind throws.
    if (v instanceof BNumber) ordinal = ((BNumber)v).getInt();
    else if (v instanceof BBoolean) ordinal = ((BBoolean)v).getBoolean() ? 1 : 0;
    else throw new IllegalArgumentException("cannot read " + v.getType() + " as an enum");
    return new BStatusEnum(BDynamicEnum.make(ordinal, KnxValues.actingDef(this).getEnumRange()));
  }

  public CemiMessageData encodeToBytes(BStatusValue out)
  {
    // Only the ordinal is written; the tag plays no part.
    return KnxValues.fromDouble(KnxValues.actingDef(this), ((BStatusEnum)out).getValue().getOrdinal(), out.getStatus());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxEnumProxyExt.class);
}
