/*
 * Plain component that BAndoverDevice holds as its backupList child; it adds nothing beyond its
 * type.
 */
package com.tridium.andoverAC256;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverBackupFolder holds a device's backup records.
 */
public class BAndoverBackupFolder extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAndoverBackupFolder.class);
}
