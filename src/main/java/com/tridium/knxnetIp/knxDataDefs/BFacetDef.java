/*
 * One facet of a data value type, kept as three read-only strings: name, type and value. Only
 * these three strings are fed to the integrity calculator.
 */
package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A facet of a data value type: its key, value type ("BString", "BDouble"...) and value.
 */
public final class BFacetDef
  extends BKnxImportableComponent
  implements IDataIntegrity
{
  /**
   * The facet key.
   */
  public static final Property facetName = newProperty(Flags.READONLY, "", null);
  /**
   * The name of the value's type, such as "BString" or "BDouble", stored as plain text.
   */
  public static final Property facetType = newProperty(Flags.READONLY, "", null);
  /**
   * The value in text form, read according to facetType.
   */
  public static final Property defaultValue = newProperty(Flags.READONLY, "", null);

  public String getFacetName() { return getString(facetName); }
  public void setFacetName(String v) { setString(facetName, v, null); }
  public String getFacetType() { return getString(facetType); }
  public void setFacetType(String v) { setString(facetType, v, null); }
  public String getDefaultValue() { return getString(defaultValue); }
  public void setDefaultValue(String v) { setString(defaultValue, v, null); }

  /**
   * The calculator is fed name, type and value in that fixed order; a different order would change
   * the result for the same facet.
   */
  public void calcDataIntegrity(DataIntegrityCalculator calc)
  {
    calc.update(getFacetName());
    calc.update(getFacetType());
    calc.update(getDefaultValue());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacetDef.class);
}
