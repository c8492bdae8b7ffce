/*
 * Converts between a numeric point's status and the message data of its acting data value type.
 * Decoding reads the codec's value as a double, and encoding hands the double to
 * KnxValues.fromDouble.
 */
package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy ext of a numeric point: floats, signed and unsigned integers, enumerations, bit fields
 * (a 1-bit value reads as 0 or 1).
 */
public class BKnxNumericProxyExt
  extends BKnxProxyExt
{
  public BStatusValue decodeFromBytes(CemiMessageData msgData)
  {
    BValue v = KnxValues.actingDef(this).bytesToBValue(msgData);
    BStatusNumeric out = new BStatusNumeric();
    if (v instanceof BNumber) out.setValue(((BNumber)v).getDouble());
    else if (v instanceof BBoolean) out.setValue(((BBoolean)v).getBoolean() ? 1 : 0);
    else throw new IllegalArgumentException("cannot read " + v.getType() + " as a number");
    return out;
  }

  public CemiMessageData encodeToBytes(BStatusValue out)
  {
    // fromDouble shapes the value by format: V rounds, so 2.6 is sent as 3, while N and multi-bit
    // B truncate it and send 2.
    return KnxValues.fromDouble(KnxValues.actingDef(this), ((BStatusNumeric)out).getValue(), out.getStatus());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxNumericProxyExt.class);
}
