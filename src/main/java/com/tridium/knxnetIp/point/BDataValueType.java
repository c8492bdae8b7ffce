package com.tridium.knxnetIp.point;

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
  private BDataValueType(String id) { this.id = id; }

  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return new BDataValueType(s); }

  public static final BDataValueType DEFAULT = new BDataValueType("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataValueType.class);

  private final String id;
}
