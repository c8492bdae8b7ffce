/*
 * Runs an M-Bus network against MBusMeters, a meter server on a local port. It checks history
 * import, commands, transmit timings, manufacturer bit decoding, address ranges and ping. All
 * tests share one network and two meters: a heat meter at primary address 3 and a water meter at
 * 4. Each test adds its own devices under new names. drain posts a marker task and waits for it,
 * so the checks run after the posted actions are handled.
 */
package com.tridium.mbus;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusCommandTypes;
import com.tridium.mbus.enums.BMbusModeChange;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.history.BMbusHistoryImport;
import com.tridium.mbus.mspec.BManuSpecDefElementBit;
import com.tridium.mbus.types.BMbusCommand;
import com.tridium.mbus.types.BMbusPrimaryAddressRange;
import com.tridium.tls.TestStation;

import javax.baja.driver.BDriverContainer;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.MBusMeters;

/**
 * History imports, commands and timings of meters on the meter stand-in.
 */
public class MBusTest
{
  MBusMeters meters = new MBusMeters(0);
  /**
   * Each meter gets a primary address and an identification number; the secondary addresses used
   * below begin with these numbers.
   */
  MBusMeters.Meter heat = meters.add(3, "12345678"), water = meters.add(4, "22345678");
  BMbusNetwork net = new BMbusNetwork();

  @BeforeClass
  public void start()
    throws Exception
  {
    // Energy readings the imports below read back; the water import expects 9000.
    heat.energyWh = 250000;
    water.energyWh = 9000;
    meters.start();
    // The property maps the port name "mbusTest", set on the network below, to the server's port.
    System.setProperty("serial.mbusTest", String.valueOf(meters.getPort()));
    TestStation.services();
    net.getSerialPortConfig().setPortName("mbusTest");
    // The 300 ms response timeout is also the value configOverridesTheNetworkTimings expects when
    // a device does not override the network.
    net.getTxRxProfile().setResponseTimeout(BRelTime.make(300));
    net.getTxRxProfile().setInitialisationDelay(BRelTime.make(0));
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("MbusDrivers", drivers);
    drivers.add("MbusNetwork", net);
    net.start();
  }

  @AfterClass
  public void stop()
  {
    net.stop();
    meters.stop();
  }

  /**
   * A null secondary keeps the default addressing, so the device is reached by its primary
   * address; otherwise the device switches to secondary addressing.
   */
  BMbusDevice device(String name, int primary, String secondary)
  {
    BMbusDevice d = new BMbusDevice();
    d.setPrimaryAddress(primary);
    if (secondary != null)
    {
      d.setAddressMode(BMbusAddressing.secondary);
      d.setSecondaryAddress(secondary);
    }
    net.add(name, d);
    return d;
  }

  /**
   * Builds a history import for Wh energy with exponent 3 under a new "histories" child of the
   * device. It posts execute and drains, so callers can read the import's state at once.
   */
  BMbusHistoryImport execute(BMbusDevice d, String history)
    throws Exception
  {
    BMbusHistoryImport imp = new BMbusHistoryImport();
    imp.setHistoryId(BHistoryId.make("station", history));
    imp.setMbusUnit(BMbusUnit.energyWh);
    imp.setExponent(3);
    BComponent histories = new BComponent();
    d.add("histories", histories);
    histories.add(history, imp);
    imp.post(BMbusHistoryImport.execute, null, null);
    drain();
    return imp;
  }

  void drain()
    throws Exception
  {
    final CountDownLatch done = new CountDownLatch(1);
    // The marker is queued after the posted action, and the wait relies on the queue running tasks
    // in order; it fails after 10 s.
    net.postAsync(new Runnable() { public void run() { done.countDown(); } });
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void historyImportReadsTheSelectedMeter()
    throws Exception
  {
    // The secondary address starts with the water meter's number 22345678, so the import must pick
    // water: one record of 9000, not heat's 250000.
    BMbusHistoryImport imp = execute(device("Water", 0, "223456782C2D0104"), "water");
    // The fault cause is the assertion message, shown when the state differs.
    assertEquals(imp.getExecutionState(), "success", imp.getFaultCause());
    BHistoryRecord[] r = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(imp.getHistoryId()).getRecords();
    assertEquals(r.length, 1);
    assertEquals(((BNumericTrendRecord)r[0]).getValue(), 9000.0);
  }

  @Test
  public void historyImportFailsWhenTheMeterHasNoSuchValue()
    throws Exception
  {
    BMbusDevice d = device("Massless", 3, null);
    BMbusHistoryImport imp = new BMbusHistoryImport();
    imp.setHistoryId(BHistoryId.make("station", "mass"));
    // The heat meter at address 3 is expected to have no mass value, so this import fails.
    imp.setMbusUnit(BMbusUnit.mass);
    BComponent histories = new BComponent();
    d.add("histories", histories);
    histories.add("mass", imp);
    imp.post(BMbusHistoryImport.execute, null, null);
    drain();
    assertEquals(imp.getExecutionState(), "failure");
  }

  @Test
  public void historyImportFailsOnCollisionOrSilence()
    throws Exception
  {
    // The test expects this address to draw answers that collide, and the fault cause names the
    // collision.
    BMbusHistoryImport both = execute(device("Both", 0, "FFFFFFFF2C2D0104"), "both");
    assertEquals(both.getExecutionState(), "failure");
    assertTrue(both.getFaultCause().contains("collision"), both.getFaultCause());
    // No meter sits at address 9, so the request goes unanswered.
    BMbusHistoryImport gone = execute(device("Gone", 9, null), "gone");
    assertEquals(gone.getExecutionState(), "failure");
    assertEquals(gone.getFaultCause(), "The meter did not answer");
  }

  @Test
  public void commandSendsTextAndChildDate()
    throws Exception
  {
    BMbusDevice d = device("Heat", 3, null);
    BMbusCommand cmd = new BMbusCommand();
    cmd.setCommandType(BMbusCommandTypes.command);
    // The command text goes out as given; the date child adds its own bytes after it.
    cmd.setCommand("017F01");
    cmd.setReadoutModeNumber(1);
    cmd.setModeChange(BMbusModeChange.capable);
    BMbusCommand date = new BMbusCommand();
    date.setCommandType(BMbusCommandTypes.currentDate);
    cmd.add("date", date);
    d.add("cmd", cmd);
    cmd.post(BMbusCommand.execute, null, null);
    drain();
    // The pattern checks the command text followed directly by the child's date bytes, whose last
    // four hex digits vary with the date.
    assertTrue(heat.lastData.matches("017F01026C[0-9A-F]{4}"), heat.lastData);
    // Readout mode 1, sent with mode change capable, reaches the meter and is stored on the
    // device.
    assertEquals(heat.mode, 1);
    assertEquals(d.getReadoutModeNumber(), 1);
    // a command nested in another is sent to the device above them
    date.setReadoutModeNumber(1);
    // Executing the child alone sends only the date bytes, still to the Heat device.
    date.post(BMbusCommand.execute, null, null);
    drain();
    assertTrue(heat.lastData.matches("026C[0-9A-F]{4}"), heat.lastData);
  }

  @Test
  public void configOverridesTheNetworkTimings()
  {
    BMbusDevice d = device("Timed", 5, null);
    // The retry count of 7 applies only once override is on; the response timeout then comes from
    // the device's own config, 12000 ms.
    d.getTxRxMbusConfig().setRetryCount(7);
    d.getTxRxMbusConfig().setOverrideNetwork(true);
    assertEquals(d.getTxTimingsReference().retryTransmission, 7);
    assertEquals(d.getTxTimingsReference().responseTimeout.getMillis(), 12000);
    d.getTxRxMbusConfig().setOverrideNetwork(false);
    // Turning override off falls back to the network's 300 ms set in start.
    assertEquals(d.getTxTimingsReference().responseTimeout.getMillis(), 300);
  }

  @Test
  public void manufacturerBitAndOrModes()
  {
    BManuSpecDefElementBit bit = new BManuSpecDefElementBit();
    bit.setOffset(1);
    bit.setBitMask("06");
    bit.setByteMask("FF");
    // The byte at offset 1 is 4, binary 100, and mask 06 is binary 110. Only one of the two mask
    // bits is set, so the plain mode gives false.
    assertFalse(((BStatusBoolean)bit.getValue(new int[] { 0, 4 })).getValue());
    bit.setOrFlag(true);
    // With the or flag, one set mask bit is enough, giving true.
    assertTrue(((BStatusBoolean)bit.getValue(new int[] { 0, 4 })).getValue());
    // Null data gives a null value rather than an exception.
    assertNull(bit.getValue(null));
  }

  @Test
  public void addressRangeRunsLowToHigh()
  {
    BMbusPrimaryAddressRange range = new BMbusPrimaryAddressRange();
    range.setStart(5);
    range.setEnd(2);
    // Start and end are given in reverse, yet the range still runs from 2 up to 5.
    assertEquals(range.getRangeAsIntArray(), new int[] { 2, 3, 4, 5 });
  }

  @Test
  public void pingFindsTheMeterByEitherAddressOrMarksItDown()
  {
    BMbusDevice primary = device("PingPrimary", 3, null), secondary = device("PingSecondary", 0, "223456782C2D0104"),
      missing = device("PingMissing", 9, null);
    // The assertions read each device's state right after its ping returns.
    primary.ping();
    secondary.ping();
    missing.ping();
    assertFalse(primary.isDown());
    assertFalse(secondary.isDown());
    assertTrue(missing.isDown());
    // An unanswered address marks the device down with this fault cause.
    assertEquals(missing.getFaultCause(), "No response from meter");
  }
}
