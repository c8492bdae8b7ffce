/*
 * Exercises the BACnet AWS network through TestDevice, which supplies a network, a device and a
 * remote to inspect. Without a licence the network refuses device-manager and trend-log jobs. Once
 * past that check, communication control, reinitialize, backup and restore run against the remote
 * in a set order, each step relying on the state the previous one left. The last test runs the
 * local device's main and checks the times it prints.
 */
package com.tridium.bacnetAws;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.bacnetAws.datatypes.BBackupConfig;
import com.tridium.bacnetAws.datatypes.BCommControlConfig;
import com.tridium.bacnetAws.datatypes.BReinitializeDeviceConfig;
import com.tridium.bacnetAws.datatypes.BRestoreConfig;
import com.tridium.bacnetAws.enums.BReinitializeCommand;
import com.tridium.bacnetAws.job.BBackupJob;
import com.tridium.bacnetAws.job.BDeviceCommControlJob;
import com.tridium.bacnetAws.job.BReinitializeDeviceJob;
import com.tridium.bacnetAws.job.BRestoreJob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Calendar;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;

import org.testng.annotations.Test;
/**
 * The network's licence check, the device-manager jobs on the device stand-in (started behind the
 * check) and the local device's main.
 */
public class BBacnetAwsNetworkTest
{
  /**
   * Submits the job, waits through TestDevice.jobsDone, then resolves the returned ord against the
   * station to read the job's final state.
   */
  static BJobState run(BJob job) throws InterruptedException { javax.baja.naming.BOrd ord = job.submit(null); TestDevice.jobsDone(); return ((BJob)ord.get(Sys.getStation())).getJobState(); }

  @Test
  public void unlicensedNetworkIsFatalAndRefusesJobs()
  {
    TestDevice t = new TestDevice();
    assertTrue(t.net.isFatalFault());
    assertTrue(t.net.getFaultCause().startsWith("Unlicensed"));
    BReinitializeDeviceConfig cfg = new BReinitializeDeviceConfig();
    cfg.setDeviceOrd(t.device.getSlotPathOrd());
    // A refused job comes back as null, and the remote counts no restart.
    assertNull(t.net.submitDeviceManagerJob(cfg));
    assertNull(t.device.getTrendLogs().submitTrendLogDiscoveryJob());
    assertEquals(t.remote.getRestarts(), 0);
  }

  @Test
  public void deviceManagerJobs()
    throws Exception
  {
    TestDevice t = new TestDevice();
    BCommControlConfig dcc = new BCommControlConfig();
    dcc.setDeviceOrd(t.device.getSlotPathOrd());
    dcc.setEnableDisable(1);
    // The wrong password fails the job; with pw the device's communication is disabled, so its
    // next ping marks it down.
    dcc.setPassword("wrong");
    assertEquals(run(new BDeviceCommControlJob(t.net, dcc)), BJobState.failed);
    dcc.setPassword("pw");
    assertEquals(run(new BDeviceCommControlJob(t.net, dcc)), BJobState.success);
    t.device.ping();
    assertTrue(t.device.getStatus().isDown());

    // a warm start ends the disabled communication
    BReinitializeDeviceConfig warm = new BReinitializeDeviceConfig();
    warm.setDeviceOrd(t.device.getSlotPathOrd());
    warm.setCommand(BReinitializeCommand.warmStart);
    warm.setPassword("pw");
    assertEquals(run(new BReinitializeDeviceJob(t.net, warm)), BJobState.success);
    assertEquals(t.remote.getLastRestart(), "warmstart");
    t.device.ping();
    assertFalse(t.device.getStatus().isDown());

    // backup, a change, restore: the change is undone
    t.remote.addObject(2, 1, "Setpoint");
    File dir = Files.createTempDirectory("aws").toFile();
    BBackupConfig backup = new BBackupConfig();
    backup.setDeviceOrd(t.device.getSlotPathOrd());
    // The backup is written to a temporary folder named by a file ord, and the restore below reads
    // it back from the same ord.
    backup.setBackupOrd(BOrd.make("file:" + dir));
    backup.setPassword("pw");
    assertEquals(run(new BBackupJob(t.net, backup)), BJobState.success);
    t.remote.deleteObject(2, 1);
    t.remote.createObject(2, 2, "Extra");
    BRestoreConfig restore = new BRestoreConfig();
    restore.setDeviceOrd(t.device.getSlotPathOrd());
    restore.setBackupOrd(backup.getBackupOrd());
    restore.setPassword("pw");
    assertEquals(run(new BRestoreJob(t.net, restore)), BJobState.success);
    // The restore counts once on the remote, brings back the deleted Setpoint and removes the
    // Extra object created after the backup.
    assertEquals(t.remote.getRestores(), 1);
    assertEquals(t.remote.getObject(2, 1).getName(), "Setpoint");
    assertNull(t.remote.getObject(2, 2));

    // a backup the device refuses at the end aborts the restore: the next backup runs
    Files.write(new File(dir, "1.bak").toPath(), "corrupt\n".getBytes());
    // Overwriting 1.bak with bad content makes the restore fail; the backup that succeeds
    // afterwards shows the failed restore left the device able to take jobs.
    assertEquals(run(new BRestoreJob(t.net, restore)), BJobState.failed);
    assertEquals(run(new BBackupJob(t.net, backup)), BJobState.success);
  }

  @Test
  public void localDeviceMainPrintsNextMidnightAndHour()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf));
    try { BLocalBacnetAwsDevice.main(new String[0]); }
    finally { System.setOut(out); }
    // main prints three lines, now, next midnight and next hour, each with its time after the
    // first colon.
    String[] lines = buf.toString().split("\n");
    BAbsTime now = (BAbsTime)BAbsTime.NULL.decodeFromString(lines[0].substring(lines[0].indexOf(':') + 1));
    BAbsTime midnight = (BAbsTime)BAbsTime.NULL.decodeFromString(lines[1].substring(lines[1].indexOf(':') + 1));
    BAbsTime hour = (BAbsTime)BAbsTime.NULL.decodeFromString(lines[2].substring(lines[2].indexOf(':') + 1));
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(now.getMillis());
    // Next midnight is derived from the printed now in the local calendar: add one day, then zero
    // the time of day.
    c.add(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
    assertEquals(midnight.getMillis(), c.getTimeInMillis());
    // Next hour is counted in whole epoch hours: a now of 5 × 3,600,000 + 1 ms gives 6 ×
    // 3,600,000, and a now exactly on an hour also moves on to the next hour.
    assertEquals(hour.getMillis(), (now.getMillis() / 3600000L + 1) * 3600000L);
  }
}
