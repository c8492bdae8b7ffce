/*
 * Holds the settings BBackupJob reads. deviceOrd is resolved against the network to find the
 * device. backupOrd is parsed into the folder the job makes. password goes with both
 * ReinitializeDevice requests.
 */
package com.tridium.bacnetAws.datatypes;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of the device-manager job that backs a device up: its configuration files go into the backup folder.
 */
public class BBackupConfig
  extends BStruct
{
  public static final Property deviceOrd = newProperty(0, BOrd.NULL, null);
  /**
   * BBackupJob casts the first query of the parsed ord to a FilePath, so this must be a
   * file-system ord.
   */
  public static final Property backupOrd = newProperty(0, BOrd.NULL, null);
  public static final Property password = newProperty(0, "", null);

  public BOrd getDeviceOrd() { return (BOrd)get(deviceOrd); }
  public void setDeviceOrd(BOrd v) { set(deviceOrd, v, null); }
  public BOrd getBackupOrd() { return (BOrd)get(backupOrd); }
  public void setBackupOrd(BOrd v) { set(backupOrd, v, null); }
  public String getPassword() { return getString(password); }
  public void setPassword(String v) { setString(password, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBackupConfig.class);
}
