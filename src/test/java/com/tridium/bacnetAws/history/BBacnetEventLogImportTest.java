/*
 * Checks the event-log import against the remote BACnet device that TestDevice starts. A discovery
 * job offers one import per log object. An import reads the device's log into a station history.
 * Each import test fills the remote log, attaches a BBacnetEventLogImport under the device's
 * trend-log extension and calls execute twice, checking what the second run adds. A history
 * service is added only when the station lacks one and is removed in a finally block, so the
 * station is left as found even if execute throws.
 */
package com.tridium.bacnetAws.history;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import com.tridium.bacnet.history.BBacnetTrendLogImport;
import com.tridium.bacnetAws.TestDevice;
import com.tridium.bacnetAws.job.BBacnetAwsDiscoverTrendLogsJob;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.testng.annotations.Test;

import standin.BacnetDevice;

/**
 * Discovering a device's logs and importing its event log, started behind the licence check.
 */
public class BBacnetEventLogImportTest
{
  @Test
  public void discoveryOffersAnImportPerLog()
    throws Exception
  {
    TestDevice t = new TestDevice();
    t.remote.addObject(BacnetDevice.TREND_LOG, 3, "Trend");
    t.remote.addObject(BacnetDevice.EVENT_LOG, 4, "Events");
    // the network fitted the AWS history ext when the device joined it
    BBacnetAwsHistoryDeviceExt ext = (BBacnetAwsHistoryDeviceExt)t.device.getTrendLogs();
    // The job runs on its own thread; submit returns an ord to the job component, and its
    // children, read only after jobsDone, are the offers.
    javax.baja.naming.BOrd ord = new BBacnetAwsDiscoverTrendLogsJob(ext).submit(null);
    TestDevice.jobsDone();
    BComponent[] offers = ((BComponent)ord.get(Sys.getStation())).getChildComponents();
    // One offer per log object, in the order the objects were added: the trend log first, then the
    // event log with an import type of its own.
    assertEquals(offers.length, 2);
    assertTrue(offers[0] instanceof BBacnetTrendLogImport);
    assertEquals(((BBacnetEventLogImport)offers[1]).getObjectId().toString(), "eventLog:4");
  }

  @Test
  public void importAppendsNewRecordsOnly()
    throws Exception
  {
    TestDevice t = new TestDevice();
    BacnetDevice.Obj log = t.remote.addObject(BacnetDevice.EVENT_LOG, 1, "Events");
    long t0 = 1700000000000L;
    // Twelve entries one second apart, so entry i carries the timestamp t0 + i * 1000 ms.
    for (int i=0; i<12; ++i) log.logOutOfRange(t0 + i * 1000, 0, 5, "high " + i, 0, 3, 30 + i, 29);
    BBacnetEventLogImport imp = new BBacnetEventLogImport();
    imp.setObjectId(javax.baja.bacnet.datatypes.BBacnetObjectIdentifier.make(BacnetDevice.EVENT_LOG, 1));
    // Five per request means the twelve entries take more than one read of the log, e.g. 5, 5 and
    // 2.
    imp.setMaxRecordsPerRequest(5);
    t.device.getTrendLogs().add("Events", imp);
    // the station's history service: one another test added, else one for this test
    BComponent services = Sys.getStation().getServices();
    // own is true only when this test created the service, and only then does the finally block
    // remove it.
    boolean own = services.getChildren(BHistoryService.class).length == 0;
    if (own) services.add("AwsHistoryService", new BHistoryService());
    BHistoryRecord[] recs;
    try
    {
      imp.execute();
      // An entry added between runs; the second execute must add just this one, so the expected
      // total is 13, not 25.
      log.logStatus(t0 + 20000, true, false, false);
      imp.execute();
      recs = imp.getHistoryDb().getHistory(BHistoryId.make("Dev", "Events")).getRecords();
    }
    finally
    {
      if (own) services.remove("AwsHistoryService");
    }
    assertEquals(recs.length, 13);
    // recs[11] is the twelfth entry, i = 11: sequence numbers start at 1, so it is 12, and its
    // timestamp is t0 + 11 * 1000.
    BBacnetEventRecord r = (BBacnetEventRecord)recs[11];
    assertEquals(r.getSequenceNumber(), 12);
    assertEquals(r.getTimestamp().getMillis(), t0 + 11000);
    assertEquals(r.getEventObject() + " " + r.getMessageText() + " " + r.getFromState() + ">" + r.getToState() + " " + r.getPriority(),
      "analogInput:5 high 11 normal>high-limit 100");
    // The status entry appended between runs comes back as the last record.
    assertEquals(((BBacnetEventRecord)recs[12]).getEventValues(), "log-disabled");
  }

  @Test
  public void aFailedAppendIsReadAgainByTheNextRun()
    throws Exception
  {
    TestDevice t = new TestDevice();
    BacnetDevice.Obj log = t.remote.addObject(BacnetDevice.EVENT_LOG, 2, "Alarms");
    for (int i=0; i<7; ++i) log.logStatus(1700000000000L + i * 1000, true, false, false);
    // A one-element array, so the anonymous subclass can count calls across both execute runs.
    int[] appends = { 0 };
    BBacnetEventLogImport imp = new BBacnetEventLogImport()
    {
      public BHistoryRecord correctTimestamp(BHistoryRecord r)
      {
        // Only the third record handed to correctTimestamp fails; the counter keeps rising in the
        // second run, so the throw happens once.
        if (++appends[0] == 3) throw new IllegalStateException("database busy");
        return r;
      }
    };
    imp.setObjectId(javax.baja.bacnet.datatypes.BBacnetObjectIdentifier.make(BacnetDevice.EVENT_LOG, 2));
    imp.setMaxRecordsPerRequest(5);
    t.device.getTrendLogs().add("Alarms", imp);
    BComponent services = Sys.getStation().getServices();
    boolean own = services.getChildren(BHistoryService.class).length == 0;
    if (own) services.add("AwsHistoryService", new BHistoryService());
    BHistoryRecord[] recs;
    try
    {
      assertThrows(RuntimeException.class, imp::execute);
      imp.execute();
      recs = imp.getHistoryDb().getHistory(BHistoryId.make("Dev", "Alarms")).getRecords();
    }
    finally
    {
      if (own) services.remove("AwsHistoryService");
    }
    // Seven records for seven entries, with sequence number 3 at index 2, show that the second run
    // read the failed entry again and added no duplicates.
    assertEquals(recs.length, 7);
    assertEquals(((BBacnetEventRecord)recs[2]).getSequenceNumber(), 3);
  }
}
