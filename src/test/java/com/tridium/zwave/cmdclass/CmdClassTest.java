/*
 * Exercises a device's command classes against the ZWaveController's node state. Actions such as
 * indicatorOn and set are checked on the node's fields, and the reports the node sends are checked
 * on the command class properties. One TestNet is shared by the whole class, so changes to nodes 2
 * and 3 persist from test to test. Replies arrive asynchronously, so each test uses
 * TestNet.waitFor. It polls every 50 ms for up to about five seconds and returns even when the
 * condition never holds, leaving the assertions to fail.
 */
package com.tridium.zwave.cmdclass;

import static com.tridium.zwave.TestNet.waitFor;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.zwave.TestNet;
import com.tridium.zwave.enums.BZWaveProtectionEnum;
import com.tridium.zwave.enums.BZWaveSwitchAllEnum;
import com.tridium.zwave.util.BCmdClassInfo;

import javax.baja.control.BNumericPoint;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.ZWaveController;

public class CmdClassTest
{
  /**
   * Created once for the whole class, which is why each test sets only the node fields it reads.
   */
  @BeforeClass
  public void start() throws Exception { t = new TestNet(); }

  @AfterClass
  public void stop() throws Exception { t.stop(); }

  @Test
  public void actionsSetAndReadNodeState()
    throws Exception
  {
    // The node fields are set before the classes are added. The screen attributes and clock values
    // are asserted without an explicit read, so they must come from exchanges that follow adding
    // the classes.
    ZWaveController.Node n = t.controller.node(3);
    n.screenLines = 2;
    n.screenEscapes = true;
    n.screenTimeout = 30;
    n.clockWeekday = 2;
    n.clockHour = 7;
    n.clockMinute = 45;
    BCcIndicator ind = new BCcIndicator();
    ind.addCmdClass(t.n3, 1);
    BCcProtection prot = new BCcProtection();
    prot.addCmdClass(t.n3, 1);
    BCcSwitchAll sw = new BCcSwitchAll();
    sw.addCmdClass(t.n3, 1);
    BCcScreenAttributes scr = new BCcScreenAttributes();
    scr.addCmdClass(t.n3, 1);
    BCcClock clock = new BCcClock();
    clock.addCmdClass(t.n3, 1);
    ind.indicatorOn();
    prot.set(BZWaveProtectionEnum.noOperation);
    sw.set(BZWaveSwitchAllEnum.offOnly);
    // The condition covers every value the assertions read, so the assertions run only once all
    // replies are in or the wait runs out.
    waitFor(() -> sw.getSwitchAll() == BZWaveSwitchAllEnum.offOnly && ind.getIndicator() && prot.getProtection() == BZWaveProtectionEnum.noOperation
      && scr.getScreenTimeout() == 30 && clock.getTime().equals(BTime.make(7, 45, 0)));
    // indicatorOn leaves the node's indicator at 255. The enum values reach the node as 2 for
    // noOperation and 1 for offOnly.
    assertEquals(n.indicator, 255);
    assertTrue(ind.getIndicator());
    assertEquals(n.protection, 2);
    assertEquals(prot.getProtection(), BZWaveProtectionEnum.noOperation);
    assertEquals(n.switchAll, 1);
    assertEquals(scr.getNumberLines(), 2);
    assertTrue(scr.getEscapeSequenceSupported());
    assertEquals(scr.getScreenTimeout(), 30);
    // Node weekday 2 is reported as Tuesday, whose BWeekday ordinal is also 2.
    assertEquals(clock.getWeekDay(), BWeekday.tuesday);
    assertEquals(clock.getTime(), BTime.make(7, 45, 0));
    // Clearing the weekday to 0 lets the wait below tell when syncTime's write has reached the
    // node.
    n.clockWeekday = 0; // no weekday: the sync sets one
    clock.syncTime();
    waitFor(() -> n.clockWeekday != 0);
    BAbsTime now = BAbsTime.now();
    assertEquals(n.clockHour, now.getHour());
    // BWeekday numbers Sunday 0 and the node numbers it 7; every other day keeps its ordinal, so
    // Tuesday stays 2 either way.
    assertEquals(n.clockWeekday, now.getWeekday().getOrdinal() == 0 ? 7 : now.getWeekday().getOrdinal());
  }

  @Test
  public void timeReportKeepsOffsetAndDaylightSaving()
    throws Exception
  {
    ZWaveController.Node n = t.controller.node(2);
    n.year = 2026; n.month = 12; n.day = 17;
    n.hour = 9; n.minute = 30; n.second = 15;
    n.rtcFailure = true;
    n.tzoMinutes = -330;
    n.dstOffsetMinutes = 60;
    BCcTime time = new BCcTime();
    time.addCmdClass(t.n2, 1);
    // Set before read so that the read uses version 2.
    time.setVersion(2);
    time.read();
    BAbsTime expected = BAbsTime.make(BAbsTime.make(2026, BMonth.december, 17), BTime.make(9, 30, 15));
    waitFor(() -> time.getDstHourEnd() == 3 && time.getDateTime().equals(expected));
    assertEquals(time.getDateTime(), expected);
    // The signed minute count is kept as a BRelTime of -330 minutes.
    assertEquals(time.getTimeZoneOffset(), BRelTime.makeMinutes(-330));
    assertEquals(time.getDstMinnuteOffset(), 60);
    // This test does not set the daylight saving start and end, so the asserted values are
    // whatever the ZWaveController's node 2 reports on its own.
    assertEquals(time.getDstMonthStart(), BMonth.march);
    assertEquals(time.getDstDayStart(), 29);
    assertEquals(time.getDstHourStart(), 2);
    assertEquals(time.getDstMonthEnd(), BMonth.october);
    assertEquals(time.getDstDayEnd(), 25);
    assertEquals(time.getDstHourEnd(), 3);
  }

  @Test
  public void dualTariffReportFillsBothElements()
    throws Exception
  {
    ZWaveController.Node n = t.controller.node(3);
    // Makes the node a two-rate meter, so its report carries a second element.
    n.tariffDual = true;
    n.tariffRates = 2;
    n.rate2 = 2;
    n.consumption1 = 5000;
    n.consumption2 = 7000;
    n.timeToNextRate = new int[] { 1, 30, 0 };
    BCcBasicTariffInfo tariff = new BCcBasicTariffInfo();
    tariff.addCmdClass(t.n3, 1);
    // The addCmdClass just above ran before dual was known, so it added no element 2 point. This
    // read sets isDual and the element 2 properties.
    tariff.read();
    waitFor(() -> tariff.getElement2RateConsumption() == 7000);
    tariff.addCmdClass(t.n3, 1); // now known dual: adds the element 2 point
    tariff.read();
    // The second read feeds the element 2 point, so its value is waited for separately from the
    // property.
    BNumericPoint e2 = (BNumericPoint)t.n3.getPoints().get("e2RateConsumption");
    waitFor(() -> e2.getOut().getValue() == 7000);
    assertTrue(tariff.getIsDual());
    assertEquals(tariff.getElement1RateConsumption(), 5000);
    assertEquals(tariff.getElement2CurrentRateInUse(), 2);
    assertEquals(tariff.getElement2RateConsumption(), 7000);
    // The hours, minutes and seconds of timeToNextRate are joined with colons without zero
    // padding, so { 1, 30, 0 } gives "1:30:0".
    assertEquals(tariff.getTimeNextRate(), "1:30:0");
    // The element 1 consumption goes to the point named rateConsumption.
    assertEquals(((BNumericPoint)t.n3.getPoints().get("rateConsumption")).getOut().getValue(), 5000.0);
    assertEquals(e2.getOut().getValue(), 7000.0);
  }

  @Test
  public void multiInstanceReadsInstancesAndEndPoints()
    throws Exception
  {
    ZWaveController.Node n = t.controller.node(2);
    // Node 2 gets three instances of command class 0x20, which is registered as basic below, and
    // two end points.
    n.instances.put(0x20, 3);
    n.endPoints = 2;
    // The node information entries are added before the command class, because the instance count
    // is read into the BCmdClassInfo already held for 0x20.
    t.n2.getNodeInformation().add("basic", new BCmdClassInfo(0x20, 1));
    t.n2.getNodeInformation().add("multiInstance", new BCmdClassInfo(0x60, 2));
    new BCcMultiInstance().addCmdClass(t.n2, 1);
    BCmdClassInfo basic = BNodeInformation.getCmdClassInfo(t.n2, 0x20);
    // End point results land on the device itself, as slots such as assocInEp2, next to the
    // multiInstance slot that holds the command class.
    waitFor(() -> t.n2.get("assocInEp2") != null && basic.getInstances() == 3);
    assertEquals(basic.getInstances(), 3);
    assertEquals(((BCcMultiInstance)t.n2.get("multiInstance")).getNumberEndPoints(), 2);
    assertEquals(t.n2.get("assocInEp2"), BInteger.make(202));
  }

  @Test
  public void multiInstanceSlotKeptFromBeforeReadsEndPoints()
    throws Exception
  {
    t.controller.node(3).endPoints = 3;
    t.n3.getNodeInformation().add("multiInstance", new BCmdClassInfo(0x60, 2));
    // The existing slot already has the name addCmdClass uses. The assertion shows that the end
    // point count is written into that slot and not lost with the new object.
    t.n3.add("multiInstance", new BCcMultiInstance()); // the slot a saved station already has
    new BCcMultiInstance().addCmdClass(t.n3, 1);
    waitFor(() -> t.n3.get("assocInEp3") != null);
    assertEquals(((BCcMultiInstance)t.n3.get("multiInstance")).getNumberEndPoints(), 3);
  }

  private TestNet t;
}
