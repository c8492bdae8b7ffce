/*
 * Holds the settings for a restore as a struct value: a read-only dialog text, file name and
 * timestamp, plus a domain number, an ord and a clear-memory switch. Each getter and setter goes
 * through its static Property slot, so values live in the framework's slots rather than in Java
 * fields.
 */
package com.tridium.andoverAC256.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAndoverRestoreConfig
    extends BStruct
{

  public String getRestoreDialog() { return getString(restoreDialog); }
  public void setRestoreDialog(String v) { setString(restoreDialog,v,null); }
  /** Slot for the Restore Dialog property. */
  public static final Property restoreDialog = newProperty(Flags.READONLY, "", null);

  public String getFileName() { return getString(fileName); }
  public void setFileName(String v) { setString(fileName,v,null); }
  /** Slot for the File Name property. */
  public static final Property fileName = newProperty(Flags.READONLY, "", null);

  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp,v,null); }
  /**
   * Starts as BAbsTime.NULL, so code reading the timestamp must handle the null time until one is
   * set.
   */
  public static final Property timestamp = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public int getDomain() { return getInt(domain); }
  public void setDomain(int v) { setInt(domain, v, null); }
  /** Slot for the domain property. */
  public static final Property domain = newProperty(4, 0, null);

  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord,v,null); }
  /**
   * Defaults to BOrd.NULL, so no ord is assigned until setOrd is called.
   */
  public static final Property ord = newProperty(4, BOrd.NULL, null);

  public boolean getClearMemory() { return getBoolean(clearMemory); }
  public void setClearMemory(boolean value) { setBoolean(clearMemory, value, null); }
  public static final Property clearMemory = newProperty(0, false, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverRestoreConfig.class);
}
