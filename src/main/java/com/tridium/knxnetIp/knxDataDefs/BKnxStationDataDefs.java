package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The data definitions a network works with, and the integrity value they were shipped with. The
 * default holds the catalogue that ships with the module (KnxDptCatalogue).
 */
public final class BKnxStationDataDefs
  extends BComponent
{
  public static final Property knxDefs = newProperty(0, KnxDptCatalogue.make(), null);
  public static final Property dataIntegrity = newProperty(Flags.READONLY, KnxDptCatalogue.integrity(), null);

  public BKnxDataDefs getKnxDefs() { return (BKnxDataDefs)get(knxDefs); }
  /**
   * Take these definitions (a copy the Workbench hands on) and record their integrity value.
   */
  public void setKnxDefs(BKnxDataDefs v)
  {
    set(knxDefs, v, null);
    DataIntegrityCalculator calc = new DataIntegrityCalculator();
    v.calcDataIntegrity(calc);
    setString(dataIntegrity, calc.getValue(), null);
    integrityGood = null;
  }
  public String getDataIntegrity() { return getString(dataIntegrity); }

  public String getVersion() { return getKnxDefs().getVersion(); }

  /**
   * Whether the definitions still match their integrity value; the check is cached until recalc
   * asks for it again.
   */
  public boolean isDataIntegrityGood(boolean recalc)
  {
    if (recalc || integrityGood == null)
    {
      DataIntegrityCalculator calc = new DataIntegrityCalculator();
      getKnxDefs().calcDataIntegrity(calc);
      integrityGood = Boolean.valueOf(calc.getValue().equals(getDataIntegrity()));
    }
    return integrityGood.booleanValue();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxStationDataDefs.class);

  private Boolean integrityGood;
}
