package com.tridium.andoverAC256.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverBackupConfig is used to configure a backup job
 *
 *
 */
public class BAndoverBackupConfig
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Property domain
////////////////////////////////////////////////////////////////
  /**
   * Slot for the domain property.
   *
   */
  public static final Property domain = newProperty(0,0, null);

  /**
   * Get the domain property.
   *
   */
  public int getDomain() { return getInt(domain); }

  /**
   * Set the domain property.
   *
   */
  public void setDomain(int v) { setInt(domain,v,null); }

////////////////////////////////////////////////////////////////
// Property fileName
////////////////////////////////////////////////////////////////
  /**
   * Slot for the fileName property.
   *
   */
  public static final Property fileName = newProperty(5,"", null);

  /**
   * Get the fileName property.
   *
   */
  public String getFileName() { return getString(fileName); }

  /**
   * Set the fileName property.
   *
   */
  public void setFileName(String v) { setString(fileName,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  /**
   * domain defaults to 0 and has no facet limits, so any int value is accepted here.
   */
  public static final Type TYPE = Sys.loadType(BAndoverBackupConfig.class);
}
