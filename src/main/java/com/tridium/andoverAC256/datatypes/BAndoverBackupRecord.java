package com.tridium.andoverAC256.datatypes;

import com.tridium.andoverAC256.BAndoverBackupFolder;
import com.tridium.andoverAC256.BAndoverDevice;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAndoverBackupRecord is a struct that is used to define a 
 * backup job that was performed on a device.
 *
 *
 */
public class BAndoverBackupRecord
  extends BStruct
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*-
     properties
     {
       timestamp   BAbsTime  {  } 
       path        string    {  } 
       ord         BOrd      {  } 
     }
  -*/

////////////////////////////////////////////////////////////////
// Property timestamp
////////////////////////////////////////////////////////////////
  /**
   * Slot for the timestamp property.
   *
   */
  public static final Property timestamp = newProperty(0,BAbsTime.NULL, null);

  /**
   * Get the timestamp property.
   *
   */
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }

  /**
   * Set the timestamp property.
   *
   */
  public void setTimestamp(BAbsTime v) { set(timestamp,v,null); }

////////////////////////////////////////////////////////////////
// Property path
////////////////////////////////////////////////////////////////
  /**
   * Slot for the path property.
   *
   */
  public static final Property path = newProperty(0,"", null);

  /**
   * Get the path property.
   *
   */
  public String getPath() { return getString(path); }

  /**
   * Set the path property.
   *
   */
  public void setPath(String v) { setString(path,v,null); }

////////////////////////////////////////////////////////////////
// Property ord
////////////////////////////////////////////////////////////////
  /**
   * Slot for the ord property.
   *
   */
  public static final Property ord = newProperty(0,BOrd.NULL, null);

  /**
   * Get the ord property.
   *
   */
  public BOrd getOrd() { return (BOrd)get(ord); }

  /**
   * Set the ord property.
   *
   */
  public void setOrd(BOrd v) { set(ord,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  /**
   * Records are kept as children of the device's backup folder. This struct holds only the
   * timestamp, path and ord of one backup.
   */
  public static final Type TYPE = Sys.loadType(BAndoverBackupRecord.class);

////////////////////////////////////////////////////////////////
// Static List Methods
////////////////////////////////////////////////////////////////
  /**
   * Return all backup records for this device
   */
  public static BAndoverBackupRecord[] list(BAndoverDevice device)
  {
    // The backup list is taken from the device each time, so the records always reflect the
    // folder's current children.
    BAndoverBackupFolder backups = device.getBackupList();
    // Only children of this record type are returned. Other children of the folder are neither
    // counted nor trimmed.
    return (BAndoverBackupRecord[])backups.getChildren(BAndoverBackupRecord.class);
  }

  /**
   * Append a backup record to the devices backup record
   * list.  Also make sure that this list has only a max number
   * of entries
   */
  public void append(BAndoverDevice device)
  {
    /* Get current backup records */
    BAndoverBackupRecord[] records = list(device);

    /* Remove any extra records */
    while (records.length > 3)
    {
      // records[0] is the earliest child in slot order, so the oldest entries are removed first.
      // The new record is added afterwards with a null name, which lets the framework pick a
      // unique slot name.
      device.getBackupList().remove(records[0].getPropertyInParent());
      // The list is fetched again after each removal because the array is a snapshot. For example,
      // 5 existing records lose two, leaving 3, and the append brings the total to 4.
      records = list(device);
    }

    /* Add new record to backups folder */
    device.getBackupList().add(null, this, 4);
  }
}
