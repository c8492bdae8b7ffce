/*
 * The files are found before startrestore, so an empty or unlistable folder fails the job without
 * touching the device. Instance numbers come from file names and bytes go in BBackupJob's chunk
 * size, so a folder that job wrote restores as is. Any exception after startrestore sends
 * abortrestore and is rethrown.
 */
package com.tridium.bacnetAws.job;

import com.tridium.bacnet.BacnetClient;
import com.tridium.bacnetAws.BBacnetAwsNetwork;
import com.tridium.bacnetAws.datatypes.BRestoreConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.file.BLocalFile;
import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Restores a device (BACnet 19.1) from a backup folder: ReinitializeDevice startrestore, each
 * "<instance>.bak" written with AtomicWriteFile to that File object, then endrestore; a failure
 * aborts the restore.
 */
public class BRestoreJob
  extends BJob
{
  public BRestoreJob() {}

  public BRestoreJob(BBacnetAwsNetwork network, BRestoreConfig config)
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
    // Only names of digits followed by .bak are listed, which lets the parse below read the part
    // before the dot. listFiles gives null when the folder cannot be listed.
    File[] files = ((BLocalFile)config.getBackupOrd().get()).getLocalFile().listFiles((d, n) -> n.matches("\\d+\\.bak"));
    if (files == null || files.length == 0) throw new Exception("No backup files in " + config.getBackupOrd());
    // Sorting is by name, so 10.bak comes before 9.bak.
    Arrays.sort(files);
    client.reinitializeDevice(address, START_RESTORE, config.getPassword());
    try
    {
      for (int i=0; i<files.length; ++i)
      {
        String name = files[i].getName();
        BBacnetObjectIdentifier file = BBacnetObjectIdentifier.make(BBacnetObjectIdentifier.FILE,
          Integer.parseInt(name.substring(0, name.indexOf('.'))));
        byte[] data = Files.readAllBytes(files[i].toPath());
        // Each AtomicWriteFile starts at its chunk's byte offset. 2500 bytes go as 1024 at 0, 1024
        // at 1024 and 452 at 2048. An empty file sends nothing.
        for (int start = 0; start < data.length; start += BBackupJob.CHUNK)
          client.atomicWriteFile(address, file, start, Arrays.copyOfRange(data, start, Math.min(data.length, start + BBackupJob.CHUNK)));
        network.getLog().message("Restored " + file + " of " + device.getName() + ": " + data.length + " bytes");
      }
      // endrestore sits inside the try, so if it fails the device also gets abortrestore.
      client.reinitializeDevice(address, END_RESTORE, config.getPassword());
    }
    catch (Exception e)
    {
      client.reinitializeDevice(address, ABORT_RESTORE, config.getPassword());
      throw e;
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRestoreJob.class);

  static final int START_RESTORE = 4, END_RESTORE = 5, ABORT_RESTORE = 6;

  private BBacnetAwsNetwork network;
  private BRestoreConfig config;
}
