/*
 * Sets up a BACnet device object with a trend log and an event log already holding three records.
 * It then builds a station with a history service and an AWS network whose device sits in a
 * folder. The config manager, reached through the config extension's first agent, is loaded and
 * driven through New and Delete, with BDialog.user answering its dialogs. Backup and log discovery
 * jobs are then built directly. jobsDone waits on the job service after each step, so printed
 * results reflect finished jobs. The discovered event log import is copied into the device and
 * executed twice to show records arriving in history.
 */
package examples.bacnetAws;

import com.tridium.bacnetAws.BBacnetAwsDevice;
import com.tridium.bacnetAws.BBacnetAwsDeviceFolder;
import com.tridium.bacnetAws.BBacnetAwsNetwork;
import com.tridium.bacnetAws.datatypes.BBackupConfig;
import com.tridium.bacnetAws.datatypes.BReinitializeDeviceConfig;
import com.tridium.bacnetAws.history.BBacnetAwsHistoryDeviceExt;
import com.tridium.bacnetAws.history.BBacnetEventLogImport;
import com.tridium.bacnetAws.job.BBacnetAwsDiscoverTrendLogsJob;
import com.tridium.bacnetAws.job.BBackupJob;
import com.tridium.bacnetAws.ui.config.BBacnetAwsConfigManager;

import java.io.File;

import javax.baja.bacnet.BBacnetObject;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.driver.BDriverContainer;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.workbench.mgr.MgrEdit;

import standin.BacnetDevice;

/**
 * Does the station's and the Workbench's part for the BACnet workstation driver: an AWS network
 * with a device in a folder at the BACnet device stand-in (127.0.0.1, port from -Dbacnet.port); the licence
 * manager refuses feature bacnetAws, so the network's jobs return null. Then the config manager opened
 * on the device creates and deletes an object, and, started directly behind the licence check, a
 * backup, the discovery of the device's logs and the import of its event log run.
 */
public class BacnetAws
{
  public static void main(String[] args)
    throws Exception
  {
    // One hour back, so the log entries at t, t plus 60 s, t plus 120 s and the later t plus 180 s
    // are all in the past.
    long t = System.currentTimeMillis() - 3600000L;
    // The port comes from -Dbacnet.port, else 47808. The device's MAC address below computes the
    // same value, so the two must stay in step.
    BacnetDevice remote = new BacnetDevice(1001, "127.0.0.1:" + Integer.getInteger("bacnet.port", 47808), "secret");
    remote.addObject(BacnetDevice.TREND_LOG, 1, "Zone Temp Trend");
    BacnetDevice.Obj log = remote.addObject(BacnetDevice.EVENT_LOG, 1, "Alarm Log");
    log.logStatus(t, false, true, false);
    log.logOutOfRange(t + 60000, 0, 3, "Zone temp high", 0, 3, 27.5f, 26f);
    log.logOutOfRange(t + 120000, 0, 3, "Zone temp normal", 3, 0, 24f, 26f);
    remote.start();

    BStation station = Sys.getStation();
    station.getServices().add("HistoryService", new BHistoryService());
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BBacnetAwsNetwork net = new BBacnetAwsNetwork();
    drivers.add("BacnetAws", net);
    BBacnetAwsDevice device = new BBacnetAwsDevice();
    device.getAddress().setMacAddress("127.0.0.1:" + Integer.getInteger("bacnet.port", 47808));
    BBacnetAwsDeviceFolder floor = new BBacnetAwsDeviceFolder();
    net.add("Floor1", floor);
    floor.add("Ahu1", device);
    // Starting the station starts the network and the device under it. The ping follows so that it
    // runs on a started device.
    station.start();
    device.ping();

    System.out.println("network: fault " + net.getStatus().isFault() + " (" + net.getFaultCause() + "), config fatal " + net.isFatalFault());
    BReinitializeDeviceConfig warm = new BReinitializeDeviceConfig();
    // The job config finds the device by its slot path, so the device must already be in the
    // station tree.
    warm.setDeviceOrd(device.getSlotPathOrd());
    System.out.println("device-manager job: " + net.submitDeviceManagerJob(warm) + ", log discovery: " + device.getTrendLogs().submitTrendLogDiscoveryJob());

    // Workbench: the view registered on the device's config extension
    javax.baja.bacnet.config.BBacnetConfigDeviceExt config = device.getConfig();
    // The first agent type listed on the config extension is instantiated and loaded, the way
    // Workbench opens that view.
    BBacnetAwsConfigManager manager = (BBacnetAwsConfigManager)Sys.getType(config.getAgents(null).get(0)).newInstance();
    manager.load(config);
    BBacnetAwsConfigManager.AwsController c = (BBacnetAwsConfigManager.AwsController)manager.getController();
    System.out.println("config manager on " + device.getName() + ": " + c.create.getLabel() + " enabled " + c.create.isEnabled() + ", new types " + manager.getModel().getNewTypes().length);
    // Answers every dialog the commands open. An object edit gets object identifier (2, 7) in cell
    // 2 of its first row, and any other dialog has its count field set to 1.
    BDialog.user = d -> {
      if (d.getContent() instanceof MgrEdit) ((MgrEdit)d.getContent()).getRows()[0].setCell(2, BBacnetObjectIdentifier.make(2, 7));
      else ((BTextField)((BComponent)d.getContent()).get("count")).setText("1");
    };
    c.create.invoke();
    jobsDone();
    print("after New", config, remote);
    // After row 1 is selected, updateCommands is called so that the Delete command reflects that
    // selection before it is invoked.
    manager.getTable().getSelection().select(1);
    c.updateCommands();
    c.delete.invoke();
    jobsDone();
    print("after Delete", config, remote);

    // Behind the licence check: the jobs started directly
    File dir = new File(System.getProperty("java.io.tmpdir"), "bacnetAws-backup");
    BBackupConfig backup = new BBackupConfig();
    backup.setDeviceOrd(device.getSlotPathOrd());
    backup.setBackupOrd(BOrd.make("file:" + dir));
    backup.setPassword("secret");
    // state waits for all jobs and then reports this job's state. File.length gives 0 when 1.bak
    // was not written.
    System.out.println("backup: " + state(new BBackupJob(net, backup).submit(null)) + ", " + new File(dir, "1.bak").length() + " bytes in " + dir);
    BOrd ord = new BBacnetAwsDiscoverTrendLogsJob((BBacnetAwsHistoryDeviceExt)device.getTrendLogs()).submit(null);
    jobsDone();
    // Discovery results are children of the job component, one per log found. offers[1] is taken
    // as the event log import, so the order of the offers matters here.
    BComponent[] offers = ((BComponent)ord.get(station)).getChildComponents();
    for (int i=0; i<offers.length; ++i) System.out.println("discovered: " + offers[i].getName() + " -> " + offers[i].getType());
    // A copy is added, leaving the job's own child untouched.
    BBacnetEventLogImport imp = (BBacnetEventLogImport)offers[1].newCopy();
    device.getTrendLogs().add("AlarmLog", imp);
    imp.execute();
    // A record added between the two executes gives the second import something new to fetch.
    log.logOutOfRange(t + 180000, 0, 3, "Zone temp high", 0, 3, 28f, 26f);
    imp.execute();
    // The history id pairs the device's name Ahu1 with the import's slot name AlarmLog, both given
    // above.
    BHistoryRecord[] recs = imp.getHistoryDb().getHistory(javax.baja.history.BHistoryId.make("Ahu1", "AlarmLog")).getRecords();
    for (int i=0; i<recs.length; ++i) System.out.println("history: " + recs[i].toString(null));
    station.stop();
    remote.stop();
  }

  private static void print(String when, BComponent config, BacnetDevice remote)
  {
    // Lists only the BBacnetObject children of the config extension, next to the object count the
    // remote device reports, so creates and deletes can be checked on both sides.
    BBacnetObject[] objects = (BBacnetObject[])config.getChildren(BBacnetObject.class);
    StringBuffer s = new StringBuffer(when + ": config ext holds");
    for (int i=0; i<objects.length; ++i) s.append(' ').append(objects[i].getName()).append('=').append(objects[i].getObjectId());
    System.out.println(s + "; device has " + remote.getObjectCount() + " objects");
  }

  /**
   * Jobs run on threads of their own: wait until every job in the station's job service has ended.
   */
  private static void jobsDone() throws InterruptedException
  {
    // Each job gets up to 500 waits of 10 ms, about 5 s, and is then passed over even if still
    // running. Jobs added after this snapshot are not waited on.
    BJob[] jobs = (BJob[])Sys.getService(BJobService.TYPE).getChildren(BJob.class);
    for (int i=0; i<jobs.length; ++i)
      for (int n=0; n<500 && !jobs[i].getJobState().isComplete(); ++n) Thread.sleep(10);
  }

  /**
   * Waits for every job, not only this one, before resolving the ord and reading its state.
   */
  private static String state(BOrd job) throws InterruptedException { jobsDone(); return ((BJob)job.get(Sys.getStation())).getJobState().toString(); }
}
