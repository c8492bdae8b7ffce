/*
 * Is kept among the service's imported files, where the file pane lists each entry by its
 * unescaped name and import time. Choosing an entry makes the pane return its ord in place of a
 * typed file.
 */
package com.tridium.knxnetIp.wb;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One cached ETS project file: its ord, the file's size and time when it was read, when it was
 * imported, and what the import found (the discovered points and the deepest group level).
 */
public final class BImportedEtsProjectFile
  extends BComponent
{
  /**
   * Is returned by BImportEtsProjectFilePane.getEtsProjectFileOrd when this entry is chosen in the
   * cached list.
   */
  public static final Property etsProjectFileOrd = newProperty(0, BOrd.NULL, null);
  public static final Property fileSize = newProperty(0, 0L, null);
  public static final Property fileTime = newProperty(0, BAbsTime.NULL, null);
  /**
   * Shown in the pane's cached list, formatted by BImportEtsProjectFilePane.appendTime as
   * "yyyy-MM-dd HH:mm:ss".
   */
  public static final Property importTime = newProperty(0, BAbsTime.NULL, null);
  public static final Property maxGroupDepth = newProperty(0, 0, null);
  public static final Property discoveredPoints = newProperty(0, new BVector(), null);

  public BOrd getEtsProjectFileOrd() { return (BOrd)get(etsProjectFileOrd); }
  public void setEtsProjectFileOrd(BOrd v) { set(etsProjectFileOrd, v, null); }
  public long getFileSize() { return getLong(fileSize); }
  public void setFileSize(long v) { setLong(fileSize, v, null); }
  public BAbsTime getFileTime() { return (BAbsTime)get(fileTime); }
  public void setFileTime(BAbsTime v) { set(fileTime, v, null); }
  public BAbsTime getImportTime() { return (BAbsTime)get(importTime); }
  public void setImportTime(BAbsTime v) { set(importTime, v, null); }
  public int getMaxGroupDepth() { return getInt(maxGroupDepth); }
  public void setMaxGroupDepth(int v) { setInt(maxGroupDepth, v, null); }
  public BVector getDiscoveredPoints() { return (BVector)get(discoveredPoints); }
  public void setDiscoveredPoints(BVector v) { set(discoveredPoints, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImportedEtsProjectFile.class);
}
