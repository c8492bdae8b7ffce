package com.tridium.knxnetIp.wb;

import com.tridium.knxnetIp.knxDataDefs.BKnxDataDefs;
import com.tridium.knxnetIp.knxDataDefs.DataIntegrityCalculator;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The data definitions the Workbench works with (ETS import, point manager), and their integrity
 * value, which is recorded when definitions are set and saved with them; a new installation
 * has none.
 */
public final class BKnxWbDataDefs
  extends BComponent
{
  public static final Property knxDefs = newProperty(0, new BKnxDataDefs(), null);
  public static final Property dataIntegrity = newProperty(Flags.READONLY, "", null);

  public BKnxDataDefs getKnxDefs() { return (BKnxDataDefs)get(knxDefs); }
  public String getDataIntegrity() { return getString(dataIntegrity); }

  /**
   * Take these definitions and record their integrity value.
   */
  public void setKnxDefs(BKnxDataDefs v)
  {
    set(knxDefs, v, null);
    setString(dataIntegrity, calc(v), null);
  }

  public String getVersion() { return getKnxDefs().getVersion(); }

  /**
   * Whether the definitions match their recorded integrity value; the result of the last check
   * unless recalc asks for a new one.
   */
  public boolean isDataIntegrityGood(boolean recalc)
  {
    if (recalc || integrityGood == null) doCheckDataIntegrity();
    return integrityGood.booleanValue();
  }

  public void doCheckDataIntegrity()
  {
    integrityGood = Boolean.valueOf(calc(getKnxDefs()).equals(getDataIntegrity()));
  }

  private static String calc(BKnxDataDefs defs)
  {
    DataIntegrityCalculator calc = new DataIntegrityCalculator();
    defs.calcDataIntegrity(calc);
    return calc.getValue();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxWbDataDefs.class);

  private Boolean integrityGood;
}
