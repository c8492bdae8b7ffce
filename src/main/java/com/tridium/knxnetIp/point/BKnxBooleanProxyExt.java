/*
 * Converts in both directions between a boolean point's status value and the message data of its
 * acting data value type, through that def's codec.
 */
package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy ext of a boolean point: a 1-bit value, or any number read as non-zero.
 */
public class BKnxBooleanProxyExt
  extends BKnxProxyExt
{
  public BStatusValue decodeFromBytes(CemiMessageData msgData)
  {
    BValue v = KnxValues.actingDef(this).bytesToBValue(msgData);
    if (v instanceof BBoolean) return new BStatusBoolean(((BBoolean)v).getBoolean());
    // Any non-zero number reads as true, so 0.5 or -1 gives true and only 0 gives false.
    if (v instanceof BNumber) return new BStatusBoolean(((BNumber)v).getDouble() != 0);
    throw new IllegalArgumentException("cannot read " + v.getType() + " as a boolean");
  }

  public CemiMessageData encodeToBytes(BStatusValue out)
  {
    boolean b = ((BStatusBoolean)out).getValue();
    BDataValueTypeDef def = KnxValues.actingDef(this);
    if (def.getSizeInBits() == 1) return def.bytesFromBValue(BBoolean.make(b), out.getStatus());
    // Wider fields take the boolean as 1 or 0 through KnxValues.fromDouble, which picks the value
    // kind the field's format needs.
    return KnxValues.fromDouble(def, b ? 1 : 0, out.getStatus());
  }


  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxBooleanProxyExt.class);
}
