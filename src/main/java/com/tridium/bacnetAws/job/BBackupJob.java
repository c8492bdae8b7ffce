/*
 * All reads are bracketed by startbackup and endbackup. The device's file objects are listed from
 * the ASN.1-encoded property, then each is pulled in fixed-size chunks. endbackup runs in a
 * finally block, so the device is told to end the backup even when a read fails, and that failure
 * still ends the job.
 */
package com.tridium.bacnetAws.job;

import com.tridium.bacnet.BacnetClient;
import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnetAws.BBacnetAwsNetwork;
import com.tridium.bacnetAws.datatypes.BBackupConfig;

import java.io.File;
import java.io.FileOutputStream;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.file.BFileSystem;
import javax.baja.file.BLocalFile;
import javax.baja.file.FilePath;
import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Backs a device up (BACnet 19.1): ReinitializeDevice startbackup, each file of the device's
 * Configuration_Files read with AtomicReadFile into "<instance>.bak" in the backup folder, then
 * endbackup.
 */
public class BBackupJob
  extends BJob
{
  public BBackupJob() {}

  public BBackupJob(BBacnetAwsNetwork network, BBackupConfig config)
  {
    this.network = network;
    this.config = config;
  }

  public void doRun(Context cx)
    throws Exception
  {
    BBacnetDevice device = (BBacnetDevice)config.getDeviceOrd().get(network);
    BBacnetAddress address = device.getAddress();
    BacnetClient client = network.client();
    // The folder is made before startbackup, so a bad backup ord fails before the device is asked
    // to start a backup.
    File dir = ((BLocalFile)BFileSystem.INSTANCE.makeDir((FilePath)config.getBackupOrd().parse()[0], cx)).getLocalFile();
    client.reinitializeDevice(address, START_BACKUP, config.getPassword());
    try
    {
      // Configuration_Files (154) of the Device object
      AsnInputStream files = new AsnInputStream(client.readProperty(address, BBacnetDevice.DEVICE, 154));
      // Identifiers are read until peekTag gives -1. An empty list writes no files but still sends
      // endbackup.
      while (files.peekTag() != -1)
      {
        BBacnetObjectIdentifier file = files.readObjectIdentifier();
        FileOutputStream out = new FileOutputStream(new File(dir, file.getInstanceNumber() + ".bak"));
        try
        {
          byte[] chunk;
          int start = 0;
          // A chunk shorter than CHUNK ends the file. A 2500-byte file reads 1024, 1024 and 452
          // bytes, and start ends at 2500. An exactly 2048-byte file stops only on a third, short
          // read.
          do
          {
            chunk = client.atomicReadFile(address, file, start, CHUNK);
            out.write(chunk);
            start += chunk.length;
          }
          while (chunk.length == CHUNK);
          network.getLog().message("Backed up " + file + " of " + device.getName() + ": " + start + " bytes");
        }
        finally
        {
          out.close();
        }
      }
    }
    finally
    {
      client.reinitializeDevice(address, END_BACKUP, config.getPassword());
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBackupJob.class);

  /**
   * ReinitializeDevice states, passed to the client as ordinals; BRestoreJob reuses CHUNK.
   */
  static final int START_BACKUP = 2, END_BACKUP = 3;
  static final int CHUNK = 1024;

  private BBacnetAwsNetwork network;
  private BBackupConfig config;
}
