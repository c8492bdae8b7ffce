/*
 * Converts between a string point's status and the message data of its acting data value type.
 * Text formats pass the string straight through, and other formats go through a number.
 */
package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;

import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy ext of a string point: characters (A) and hex strings (H); other formats read as their
 * text.
 */
public class BKnxStringProxyExt
  extends BKnxProxyExt
{
  public BStatusValue decodeFromBytes(CemiMessageData msgData)
  {
    BValue v = KnxValues.actingDef(this).bytesToBValue(msgData);
    BStatusString out = new BStatusString();
    // A non-string value is shown as its encoded string form.
    out.setValue(v instanceof BString ? ((BString)v).getString() : ((BSimple)v).encodeToString());
    return out;
  }

  public CemiMessageData encodeToBytes(BStatusValue out)
  {
    BDataValueTypeDef def = KnxValues.actingDef(this);
    String s = ((BStatusString)out).getValue();
    int format = def.getEncodingFormat().getOrdinal();
    // Ordinals 1 and 15 are the A and H formats in the catalogue's format table.
    if (format == 1 || format == 15) return def.bytesFromBValue(BString.make(s), out.getStatus());
    // Otherwise true and false become 1 and 0, and any other text is parsed as a double, which
    // throws NumberFormatException on non-numeric text.
    return KnxValues.fromDouble(def, "true".equals(s) ? 1 : "false".equals(s) ? 0 : Double.parseDouble(s), out.getStatus());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxStringProxyExt.class);
}
