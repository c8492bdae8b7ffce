package com.tridium.tls.point;

import static com.tridium.tls.TestStation.point;
import static com.tridium.tls.TestStation.waitFor;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.csmgrbase.datatypes.BCsReqCmd;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.BRemoteAction;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.tls.TestStation;
import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.datatypes.BBirAdjustedDeliveryEntry;
import com.tridium.tls.datatypes.BDeliveryVarianceEntry;
import com.tridium.tls.datatypes.BDeliveryVarianceTable;
import com.tridium.tls.datatypes.BFuelDataUpdateParams;
import com.tridium.tls.devices.BTls350ConsoleDevice;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.messages.Tls350StatusReportResponse;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

import javax.baja.control.BStringPoint;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.TankConsole;

/**
 * The six report pollers of a TCP/IP console, started behind the licence check: the comm and the
 * devices are started directly, and the network's poll scheduler polls them once.
 */
public class PointsTest
{
  static final String[] NAMES = { "iti", "its", "dv", "fm", "bad", "pah" };

  TankConsole console = new TankConsole(0);
  BTlsTcpIpConsole net = new BTlsTcpIpConsole();
  BTlsProxyExt[] exts = { new BTls350InTankInvProxyExt(), new BTls350InTankStaProxyExt(), new BTls350DelVarProxyExt(),
    new BTls350FuelMgmtProxyExt(), new BTls350BirAdjDelProxyExt(), new BTls350PriAlmHisProxyExt() };
  BComponent[] folders = { new BTls350ItiDemuxedPointsFolder(), new BTls350ItsDemuxedPointsFolder(),
    new BTls350DvDemuxedPointsFolder(), new BTls350FmDemuxedPointsFolder(), new BTls350BadDemuxedPointsFolder(),
    new BTls350PahDemuxedPointsFolder() };
  BStringPoint[] points = new BStringPoint[6];
  BRemoteAction central = new BRemoteAction();
  BHistoryService history;
  long now = System.currentTimeMillis() / 60000 * 60000;

  @BeforeClass
  public void start()
    throws Exception
  {
    TankConsole.Tank t = console.tank(3);
    t.product = 2;
    t.setVolume(6500);
    t.dailySales = new float[] { 700, 800, 900, 1000, 1100, 1200, 1300 };
    console.addAlarm(3, 5);
    console.addAlarm(3, 7);
    for (int i = 0; i < 2; i++)
    {
      TankConsole.Delivery d = new TankConsole.Delivery();
      d.start = now - (3 - i) * 3600000L;
      d.end = d.start + 1800000L;
      d.startVolume = 2000 + i * 100;
      d.endVolume = 6000 + i * 100;
      d.ticketVolume = 3990 + i;
      d.startTemp = d.endTemp = 60;
      t.deliveries.add(d);
    }
    // a console whose reports carry more variance values and fewer adjusted delivery fields
    console.varianceFields = 4;
    console.adjustedFields = 15;
    console.start();

    history = TestStation.services();
    BNiagaraNetwork stations = new BNiagaraNetwork();
    BNiagaraStation central = new BNiagaraStation();
    BNiagaraProxyExt proxy = new BNiagaraProxyExt();
    proxy.setPointId("station:|slot:/Drivers/CsMgrNetwork/fuelCentral");
    point(central.getPoints(), "fuelCentral", proxy).add("submitTlsReqCmd", this.central);
    stations.add("Central", central);
    net.setStationNameWebSupervisor("Central");
    javax.baja.sys.Sys.getStation().getServices().add("NiagaraNetwork", stations);

    net.setIpAddress("127.0.0.1");
    net.setPort(console.getPort());
    BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
    tank.setTankNumber(3);
    net.add("Tank3", tank);
    BTls350ConsoleDevice consoleDevice = new BTls350ConsoleDevice();
    net.add("Console", consoleDevice);
    BComponent[] demuxed = { new BTls350ItiDemuxedPointDeviceExt(), new BTls350ItsDemuxedPointDeviceExt(),
      new BTls350DvDemuxedPointDeviceExt(), new BTls350FmDemuxedPointDeviceExt(), new BTls350BadDemuxedPointDeviceExt(),
      new BTls350PahDemuxedPointDeviceExt() };
    for (int i = 0; i < 6; i++)
    {
      BComponent device = i == 5 ? consoleDevice : tank;
      points[i] = point((BComponent)device.get("points"), NAMES[i], exts[i]);
      demuxed[i].add("fields", folders[i]);
      device.add(NAMES[i] + "Fields", demuxed[i]);
    }

    net.startComm();
    tank.start();
    consoleDevice.start();
    net.getPollScheduler().start();
    waitFor(() -> { for (BStringPoint p : points) if (p.getOut().getValue().isEmpty()) return false; return true; });
    net.getPollScheduler().stop();
  }

  @AfterClass
  public void stop()
    throws Exception
  {
    console.stop();
  }

  BComponent[] entries(int i) { return exts[i].getChildComponents()[0].getChildComponents(); }

  String field(int i, String name) { return ((BComponent)folders[i].get(name)).get("out").toString(); }

  @Test(priority = 0)
  public void pollsEachReportIntoTableAndPoint()
  {
    int[] counts = { 1, 2, 2, 1, 2, 2 };
    for (int i = 0; i < 6; i++)
    {
      assertEquals(entries(i).length, counts[i], NAMES[i]);
      assertTrue(exts[i].getStatus().isOk(), NAMES[i]);
    }
    assertTrue(points[0].getOut().getValue().matches("station,3,[-0-9T:.]+Z?[-+:0-9]*,2,false,false,false,6500.0,.*"));
    assertTrue(points[1].getOut().getValue().endsWith(",Sudden Loss Alarm"));
    assertTrue(points[3].getOut().getValue().endsWith(",6.5,6500.0,3500.0,700.0,800.0,900.0,1000.0,1100.0,1200.0,1300.0"));
    // each delivery read in full, though the console sent other counts of values
    for (int d = 0; d < 2; d++)
    {
      BDeliveryVarianceEntry dv = (BDeliveryVarianceEntry)entries(2)[d];
      assertEquals(dv.getTicketVolume(), 3990f + d);
      assertEquals(dv.getDeliveryTime().getMillis(), now - (3 - d) * 3600000L);
      BBirAdjustedDeliveryEntry bad = (BBirAdjustedDeliveryEntry)entries(4)[d];
      assertEquals(bad.getStartVolume(), 2000f + d * 100);
      assertEquals(bad.getEndFuelTemp3(), 60f);
      assertTrue(Float.isNaN(bad.getEndFuelTemp4()));
    }
  }

  @Test(priority = 0)
  public void demuxedPointsTakeTheNewestEntry()
  {
    assertEquals(field(0, "volume"), "6500.0");
    assertEquals(field(1, "inTankAlarmType"), "Sudden Loss Alarm");
    assertEquals(field(2, "ticketVolume"), "3991.0");
    assertEquals(field(3, "daysRemaining"), "6.5");
    assertEquals(field(4, "startVolume"), "2100.0");
    assertEquals(field(5, "alarmState"), "Occurred");
  }

  @Test(priority = 0)
  public void historiesHoldEachNewEntry()
    throws Exception
  {
    String[] names = { "TlsItiHistory", "TlsItsHistory", "TlsDvHistory", "TlsFmHistory", "TlsBadHistory", "TlsPahHistory" };
    for (int i = 0; i < 6; i++)
      assertEquals(history.getDatabase().getHistory(BHistoryId.make("station", names[i])).getRecords().length,
        entries(i).length, names[i]);
  }

  @Test(priority = 0)
  public void newEntriesReportedToCentral()
    throws Exception
  {
    waitFor(() -> central.getReceived().length >= 4);
    HashSet codes = new HashSet();
    for (BValue v : central.getReceived())
    {
      BCsReqCmd cmd = (BCsReqCmd)v;
      codes.add(cmd.getReqCode());
      assertTrue(((BFuelDataUpdateParams)cmd.getReqComp()).getUpdateList().getChildComponents().length > 0);
    }
    // delivery variance and fuel management have no request code at the central station
    assertEquals(codes, new HashSet(Arrays.asList("IN_TANK_INV_STATUS", "IN_TANK_STA_STATUS", "BIR_ADJ_DEL_STATUS", "PRI_ALM_HIS_STATUS")));
    assertEquals(central.getReceived().length, 4);
    assertEquals(net.getLastCsMgrCommFailureCause(), "");
  }

  @Test(priority = 0)
  public void deliveriesSortByTimeAcrossDigitCounts()
  {
    BDeliveryVarianceTable table = new BDeliveryVarianceTable();
    for (long t : new long[] { 1000000001000L, 999999999000L })
    {
      BDeliveryVarianceEntry e = new BDeliveryVarianceEntry();
      e.setDeliveryTime(BAbsTime.make(t));
      table.add("deliveryVarianceEntry?", e);
    }
    BDeliveryVarianceEntry[] sorted = table.getSortedCopy();
    assertEquals(sorted[0].getDeliveryTime().getMillis(), 999999999000L);
    assertEquals(sorted[1].getDeliveryTime().getMillis(), 1000000001000L);
    // entries that share a time all come back
    for (int i = 0; i < 12; i++)
      table.add("deliveryVarianceEntry?", new BDeliveryVarianceEntry());
    assertEquals(table.getSortedCopy().length, 14);
  }

  @Test(priority = 0)
  public void statusReplyWithBadAlarmCountHasNoAlarms()
  {
    Tls350StatusReportResponse rep = new Tls350StatusReportResponse();
    rep.readResponse("\u0001i205032401011200030Z0507&&FFFF\u0003".getBytes());
    assertEquals(rep.getAlarmTypes().length, 0);
  }

  @Test(priority = 1)
  public void readClearAndPurgeActions()
    throws Exception
  {
    // read: inventory adds an entry each time, status only new alarms
    exts[1].invoke(BTlsProxyExt.readData, null);
    exts[0].invoke(BTlsProxyExt.readData, null);
    waitFor(() -> entries(0).length == 2);
    assertEquals(entries(0).length, 2);
    assertEquals(entries(1).length, 2);

    // clear empties the table and forgets what was seen
    exts[1].invoke(BTlsProxyExt.clearData, null);
    waitFor(() -> entries(1).length == 0);
    exts[1].invoke(BTlsProxyExt.readData, null);
    waitFor(() -> entries(1).length == 2);
    assertEquals(entries(1).length, 2);

    // a purge after a poll that finds only stale entries forgets them too
    net.setStaleDataTime(BRelTime.make(1));
    exts[1].invoke(BTls350InTankStaProxyExt.purgeHashtable, null);
    exts[1].invoke(BTlsProxyExt.readData, null);
    exts[0].invoke(BTlsProxyExt.readData, null);
    waitFor(() -> entries(0).length == 3);
    net.setStaleDataTime(BRelTime.makeHours(24));
    exts[1].invoke(BTlsProxyExt.readData, null);
    waitFor(() -> entries(1).length == 4);
    assertEquals(entries(1).length, 4);
  }

  @Test(priority = 2)
  public void noReplyFailsTheRead()
    throws Exception
  {
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    net.setPort(closed.getLocalPort());
    exts[0].pollForDataNow();
    assertEquals(exts[0].getFaultCause(), "Read fault: No Response");
    assertTrue(exts[0].getStatus().isFault());
  }
}
