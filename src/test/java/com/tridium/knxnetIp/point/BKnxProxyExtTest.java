/*
 * Exercises KNX proxy extensions end to end against KnxFixture's interface. It covers polled
 * reads, one-shot reads on subscription and on operational, and a read with no answer that faults.
 * It also checks that a dozen points are read at start despite a slow component, and that an ext
 * with no group address faults and sends nothing. Further tests cover whole-value writes, a write
 * to one field of a multi-field type, ignoring another group's telegram, one bus write reaching
 * every ext on an address, the toggle action, and a string point on a boolean type. Most waits are
 * waitFor polls, so a timeout shows up as the assertion that follows.
 */
package com.tridium.knxnetIp.point;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.KnxFixture;
import com.tridium.knxnetIp.point.actions.BKnxSwitchToggleAction;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.testng.annotations.Test;

public class BKnxProxyExtTest
{
  @Test
  public void pollAndPollOnceFlagsReadAndMissingAnswerFails()
    throws Exception
  {
    // 1/1/1 is expected to read 21.0 and 1/1/3 ordinal 3, tagged Economy. Nothing is seeded at
    // 4/4/4, so that read gets no data.
    KnxFixture f = new KnxFixture("1/1/1", "0c1a", "1/1/3", "03");
    BNumericPoint temp = f.point("Temp", new BNumericPoint(), new BKnxNumericProxyExt(), "DPST-9-1", "1/1/1");
    BEnumPoint mode = f.point("Mode", new BEnumPoint(), new BKnxEnumProxyExt(), "DPST-20-102", "1/1/3");
    BNumericPoint none = f.point("None", new BNumericPoint(), new BKnxNumericProxyExt(), "DPST-9-1", "4/4/4");
    ((BKnxProxyExt)mode.getProxyExt()).setPollOnceOnSubscribed(true);
    ((BKnxProxyExt)none.getProxyExt()).setPollOnceOnOperational(true);
    ((BKnxProxyExt)temp.getProxyExt()).setPollEnable(true);
    ((BKnxProxyExt)temp.getProxyExt()).setPollFrequency(BPollFrequency.fast);
    try
    {
      // Started by hand because the fixture starts only the device; temp's fast poll relies on it
      // to pick up the value changed below.
      f.net.getPollScheduler().start();
      f.startDevice();
      ((BKnxProxyExt)temp.getProxyExt()).pollNow();
      Subscriber s = new Subscriber() { public void event(BComponentEvent e) {} };
      // Subscribing mode triggers its one-shot read on subscription.
      s.subscribe(mode);
      s.subscribe(temp);
      KnxFixture.waitFor(() -> temp.getOut().getValue() == 21.0 && mode.getOut().getValue().getOrdinal() == 3);
      assertEquals(temp.getOut().getValue(), 21.0);
      assertEquals(mode.getOut().getValue().getTag(), "Economy");
      // set changes the stored value, and temp learns the new value only through its fast poll.
      f.knx.set("1/1/1", "0c8a");
      KnxFixture.waitFor(() -> temp.getOut().getValue() > 23);
      assertEquals(temp.getOut().getValue(), 23.24, 0.001);
      // none's one-shot read on operational gets a confirmation with no data, which produces the
      // fault text checked next.
      KnxFixture.waitFor(() -> ((BKnxProxyExt)none.getProxyExt()).getStatus().isFault());
      assertEquals(((BKnxProxyExt)none.getProxyExt()).getFaultCause(), "Read fault: no Data following CONfirmation");
    }
    finally
    {
      f.net.getPollScheduler().stop();
      f.stop();
    }
  }

  @Test
  public void everyPointPolledOnOperationalIsReadAtStartAndStaysOk()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    // Added before the points so device start includes this half-second delay, yet every one-shot
    // read on operational must still succeed.
    f.device.getPoints().add("slowToStart", new SlowToStart());
    BBooleanPoint[] lights = new BBooleanPoint[12];
    for (int i = 0; i < lights.length; i++)
    {
      // Each of 3/0/0 through 3/0/11 holds "*01", which the test expects to read as true.
      f.knx.set("3/0/" + i, "*01");
      lights[i] = f.point("L" + i, new BBooleanPoint(), new BKnxBooleanProxyExt(), "DPST-1-1", "3/0/" + i);
      ((BKnxProxyExt)lights[i].getProxyExt()).setPollOnceOnOperational(true);
    }
    try
    {
      f.startDevice();
      // A fixed 3.5 s wait, after which every light must read true with an ok ext; the message
      // names the point and its fault cause.
      Thread.sleep(3500);
      for (int i = 0; i < lights.length; i++)
      {
        BKnxProxyExt ext = (BKnxProxyExt)lights[i].getProxyExt();
        assertTrue(lights[i].getOut().getValue(), lights[i].getName());
        assertTrue(ext.getStatus().isOk(), lights[i].getName() + " " + ext.getFaultCause());
      }
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void extWithoutGroupAddressFaultsAndSendsNothing()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    BNumericWritable w = new BNumericWritable();
    BKnxProxyExt ext = new BKnxNumericProxyExt();
    ext.setDataValueTypeId("DPST-7-1");
    w.setProxyExt(ext);
    f.device.getPoints().add("NoAddress", w);
    try
    {
      f.startDevice();
      // Set during start, with no wait, because the ext has no group address to read.
      assertEquals(ext.getFaultCause(), "Read fault: No valid 'Group Addresses' configured.");
      w.set(BDouble.make(5));
      Thread.sleep(500);
      // Nothing is stored at 0/0/0, so the write reached the interface at no default address.
      assertNull(f.knx.get("0/0/0"));
      assertTrue(ext.getStatus().isFault());
      // After the write attempt the cause loses its "Read fault: " prefix, so the write path set
      // it.
      assertEquals(ext.getFaultCause(), "No valid 'Group Addresses' configured.");
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void writeSendsValueAndFieldWriteKeepsOtherFields()
    throws Exception
  {
    // The switch on 1/1/2 starts at "*01", and the three-byte group 2/0/1 starts at 0b0307.
    KnxFixture f = new KnxFixture("1/1/2", "*01", "2/0/1", "0b0307");
    BBooleanWritable sw = f.point("Switch", new BBooleanWritable(), new BKnxBooleanProxyExt(), "DPST-1-1", "1/1/2");
    BNumericWritable year = f.point("Year", new BNumericWritable(), new BKnxNumericProxyExt(), "DPST-11-1-F3", "2/0/1");
    try
    {
      f.startDevice();
      sw.set(BBoolean.FALSE);
      year.set(BDouble.make(2031));
      // Writing field F3 changes only the third byte; the first two stay 0b03.
      KnxFixture.waitFor(() -> "*00".equals(f.knx.get("1/1/2")) && "0b031f".equals(f.knx.get("2/0/1")));
      assertEquals(f.knx.get("1/1/2"), "*00");
      assertEquals(f.knx.get("2/0/1"), "0b031f");
      // Waits long enough for the write's confirmation and read-back, after which the ext should
      // be ok and out should show 2031.
      Thread.sleep(3300);
      BKnxProxyExt ext = (BKnxProxyExt)year.getProxyExt();
      assertTrue(ext.getStatus().isOk(), ext.getFaultCause());
      assertEquals(year.getOut().getValue(), 2031.0);
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void fieldWriteTakesItsReadBackOnlyFromItsOwnGroup()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    BNumericWritable year = f.point("Year", new BNumericWritable(), new BKnxNumericProxyExt(), "DPST-11-1-F3", "2/0/1");
    BStringPoint other = f.point("Other", new BStringPoint(), new BKnxStringProxyExt(), "DPST-15-0", "1/1/3");
    try
    {
      f.startDevice();
      year.set(BDouble.make(2031));
      // A short pause so the year write is still pending when the telegram on 1/1/3 arrives.
      Thread.sleep(100);
      // The year ext must not take this other group's data as its read-back, so its write times
      // out and nothing is stored at 2/0/1. Other, on 1/1/3, shows the bytes as text.
      f.knx.indicateWrite("1/1/3", "0b030700");
      KnxFixture.waitFor(() -> ((BKnxProxyExt)year.getProxyExt()).getFaultCause().length() > 0);
      assertEquals(((BKnxProxyExt)year.getProxyExt()).getFaultCause(), "confirmation - confirmTimedOut");
      assertNull(f.knx.get("2/0/1"));
      assertEquals(other.getOut().getValue(), "0b030700");
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void busWriteReachesEveryExtOnTheAddress()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    BBooleanPoint a = f.point("A", new BBooleanPoint(), new BKnxBooleanProxyExt(), "DPST-1-1", "1/1/2");
    BNumericPoint b = f.point("B", new BNumericPoint(), new BKnxNumericProxyExt(), "DPST-1-1", "1/1/2");
    Recorder r = new Recorder();
    // Sends each value fired by A's busDataReceived topic to Recorder.got, which keeps it in last.
    r.linkTo("link", (BComponent)a.getProxyExt(), BKnxProxyExt.busDataReceived, Recorder.got);
    try
    {
      f.startDevice();
      // One indication on 1/1/2 must update both A (boolean) and B (numeric 1.0) and fire A's
      // topic with true.
      f.knx.indicateWrite("1/1/2", "*01");
      KnxFixture.waitFor(() -> b.getOut().getValue() == 1.0);
      assertTrue(a.getOut().getValue());
      assertEquals(b.getOut().getValue(), 1.0);
      assertEquals(r.last.toString(), "true");
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void switchToggleWritesTheOppositeValue()
    throws Exception
  {
    KnxFixture f = new KnxFixture("1/1/2", "*01");
    BBooleanWritable sw = f.point("Switch", new BBooleanWritable(), new BKnxBooleanProxyExt(), "DPST-1-1", "1/1/2");
    try
    {
      f.startDevice();
      ((BKnxProxyExt)sw.getProxyExt()).pollNow();
      // Waits for the poll to read true, so the toggle has a known value to invert.
      KnxFixture.waitFor(() -> sw.getOut().getValue());
      // Invoked with a null argument; the action itself decides the value to write.
      new BKnxSwitchToggleAction().invoke(sw, null);
      KnxFixture.waitFor(() -> "*00".equals(f.knx.get("1/1/2")));
      assertEquals(f.knx.get("1/1/2"), "*00");
    }
    finally
    {
      f.stop();
    }
  }

  @Test
  public void stringPointOnASwitchWritesBackTheTextItRead()
    throws Exception
  {
    KnxFixture f = new KnxFixture("1/1/2", "*01");
    BStringWritable sw = f.point("Switch", new BStringWritable(), new BKnxStringProxyExt(), "DPST-1-1", "1/1/2");
    try
    {
      f.startDevice();
      ((BKnxProxyExt)sw.getProxyExt()).pollNow();
      // A DPST-1-1 value read into a string point appears as "true", and writing "false" back
      // sends "*00".
      KnxFixture.waitFor(() -> "true".equals(sw.getOut().getValue()));
      assertEquals(sw.getOut().getValue(), "true");
      sw.set(BString.make("false"));
      KnxFixture.waitFor(() -> "*00".equals(f.knx.get("1/1/2")));
      assertEquals(f.knx.get("1/1/2"), "*00");
    }
    finally
    {
      f.stop();
    }
  }

  /**
   * A component that takes half a second to start, as a station of many does.
   */
  public static class SlowToStart
    extends BComponent
  {
    /**
     * Blocks the starting thread for 500 ms each time this component starts.
     */
    public void started() throws Exception { Thread.sleep(500); }
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(SlowToStart.class);
  }

  public static class Recorder
    extends BComponent
  {
    /**
     * An action with flags 0 and a null default; doGot handles it and receives the value fired by
     * the linked topic.
     */
    public static final Action got = newAction(0, null);
    public void doGot(BValue v) { last = v; }
    /**
     * Null until the first value arrives through got.
     */
    public BValue last;
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(Recorder.class);
  }
}
