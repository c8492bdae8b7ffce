/*
 * A shared enumeration whose values are its BEnumValueDef children. getEnumRange turns the
 * children into a BEnumRange, and calcDataIntegrity feeds the id and then the component into the
 * integrity calculator.
 */
package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A shared enumeration, referenced by id from a data value type's dataEncodingEnum_ID; its values
 * are its BEnumValueDef children.
 */
public final class BEnumDef
  extends BKnxImportableComponent
  implements IDataIntegrity
{
  /**
   * The id that data value types use to refer to this enumeration.
   */
  public static final Property enumId = newProperty(Flags.READONLY, 0, null);

  public int getEnumId() { return getInt(enumId); }
  public void setEnumId(int v) { setInt(enumId, v, null); }

  /**
   * The ordinals and tags are taken in child order. Each tag is slot-escaped so that tags with
   * spaces or symbols are valid enum tags.
   */
  public BEnumRange getEnumRange()
  {
    BEnumValueDef[] values = (BEnumValueDef[])getChildren(BEnumValueDef.class);
    int[] ordinals = new int[values.length];
    String[] tags = new String[values.length];
    for (int i = 0; i < values.length; i++)
    {
      ordinals[i] = values[i].getOrdinal();
      tags[i] = SlotPath.escape(values[i].getTag());
    }
    return BEnumRange.make(ordinals, tags);
  }

  public void calcDataIntegrity(DataIntegrityCalculator calc)
  {
    // The id is fed first as a decimal string, so two enums with the same values but different ids
    // give different results.
    calc.update(Integer.toString(getEnumId()));
    calc.update(this);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumDef.class);
}
