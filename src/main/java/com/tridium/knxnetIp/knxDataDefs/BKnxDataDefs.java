package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The catalogue of KNX data point types: BDataValueTypeDef children (each with its field
 * children) and shared BEnumDefs, with the catalogue's version.
 */
public final class BKnxDataDefs
  extends BKnxImportableComponent
  implements IDataIntegrity
{
  public static final Property version = newProperty(Flags.READONLY, "", null);

  public String getVersion() { return getString(version); }
  public void setVersion(String v) { setString(version, v, null); }

  /**
   * The type or field whose KNX_ID is id, or null when there is none.
   */
  public BDataValueTypeDef getDataValueTypeDef(String id)
  {
    BDataValueTypeDef[] types = (BDataValueTypeDef[])getChildren(BDataValueTypeDef.class);
    for (int i = 0; i < types.length; i++)
    {
      if (types[i].getKNX_ID().equals(id)) return types[i];
      BDataValueTypeDef[] fields = types[i].getDataValueTypeFieldDefs();
      for (int j = 0; j < fields.length; j++)
        if (fields[j].getKNX_ID().equals(id)) return fields[j];
    }
    return null;
  }

  public BEnumDef getEnumDef(int id)
  {
    BEnumDef[] defs = (BEnumDef[])getChildren(BEnumDef.class);
    for (int i = 0; i < defs.length; i++)
      if (defs[i].getEnumId() == id) return defs[i];
    return null;
  }

  public boolean isChildLegal(BComponent child)
  {
    return child instanceof BDataValueTypeDef || child instanceof BEnumDef;
  }

  public void calcDataIntegrity(DataIntegrityCalculator calc)
  {
    calc.update(getVersion());
    calc.update(this);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxDataDefs.class);
}
