package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;

import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;

/**
 * Encodes a number as the value kind that the codec takes for the field's encoding format.
 */
final class KnxValues
{
  private KnxValues() {}

  /**
   * The ext's acting data value type; an IllegalArgumentException when its id is unknown.
   */
  static BDataValueTypeDef actingDef(BKnxProxyExt ext)
  {
    BDataValueTypeDef def = ext.getActingDataValueTypeDef();
    if (def == null) throw new IllegalArgumentException("Data Value Type '" + ext.getDataValueTypeId() + "' not found.");
    return def;
  }

  static CemiMessageData fromDouble(BDataValueTypeDef def, double d, BStatus status)
  {
    switch (def.getEncodingFormat().getOrdinal())
    {
      case 3: // B
        if (def.getSizeInBits() == 1) return def.bytesFromBValue(BBoolean.make(d != 0), status);
        return def.bytesFromBValue(BLong.make((long)d), status);
      case 6: // F
      case 11: // U
        return def.bytesFromBValue(BDouble.make(d), status);
      case 12: // V
        return def.bytesFromBValue(BLong.make(Math.round(d)), status);
      case 8: // N
        return def.bytesFromBValue(BInteger.make((int)d), status);
      default: // A, H
        return def.bytesFromBValue(BString.make(String.valueOf(d)), status);
    }
  }
}
