package com.tridium.knxnetIp.point;

import com.tridium.knxnetIp.enums.BKnxComObjectSizeEnum;
import com.tridium.knxnetIp.knxDataDefs.BDataValueTypeDef;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A data value type id as a value; its type spec names the field editors of the dataValueTypeId
 * slot ("knxnetIp:DataValueType" + "FE" + point type).
 */
public final class BDataValueType
  extends BSimple
{
  private BDataValueType(String id) { this(id, BKnxComObjectSizeEnum.DEFAULT); }

  private BDataValueType(String id, BKnxComObjectSizeEnum size)
  {
    this.id = id;
    this.size = size;
  }

  public static BDataValueType make(BDataValueTypeDef def) { return new BDataValueType(def.getKNX_ID(), def.getComObjectSize()); }

  public BKnxComObjectSizeEnum getComObjectSize() { return size; }

  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return new BDataValueType(s); }

  public static final BDataValueType DEFAULT = new BDataValueType("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueType.class);

  private final String id;
  private final BKnxComObjectSizeEnum size;
}
