/*
 * One ordinal and tag of a shared enumeration; BEnumDef collects these into its range.
 */
package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One value of an enumerated data value type: ordinal and tag.
 */
public final class BEnumValueDef
  extends BKnxImportableComponent
  implements IDataIntegrity
{
  /**
   * The ordinal that BEnumDef.getEnumRange pairs with this value's tag.
   */
  public static final Property ordinal = newProperty(Flags.READONLY, 0, null);
  public static final Property tag = newProperty(Flags.READONLY, "", null);

  public int getOrdinal() { return getInt(ordinal); }
  public void setOrdinal(int v) { setInt(ordinal, v, null); }
  public String getTag() { return getString(tag); }
  public void setTag(String v) { setString(tag, v, null); }

  public void calcDataIntegrity(DataIntegrityCalculator calc)
  {
    // The ordinal goes in as a decimal string before the tag, so swapping the two fields changes
    // the result.
    calc.update(Integer.toString(getOrdinal()));
    calc.update(getTag());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumValueDef.class);
}
