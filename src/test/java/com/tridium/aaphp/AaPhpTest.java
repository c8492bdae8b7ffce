/*
 * Runs a BAaPhpNetwork against an AaPhpController listening on a local port and checks learning,
 * ping, forced reads and writes, and ord text for a star device at address 3. start seeds three
 * points for unit 3, sets the system property serial.aaphpTest to the controller's port and names
 * the network's serial port aaphpTest, then starts the network. All tests share that network,
 * device and controller, and stop shuts both the network and the controller down.
 */
package com.tridium.aaphp;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.baja.control.BNumericWritable;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.AaPhpController;
import standin.TcpDevice;

/**
 * Star point learn, force read and write, and ord text against the PHP units stand-in.
 */
public class AaPhpTest
{
  AaPhpController units;
  BAaPhpNetwork net;
  BAaPhpStarDevice star;

  @BeforeClass
  public void start() throws Exception
  {
    units = new AaPhpController(0);
    // Two points share the second argument 1, which the learn test's sub unit range selects; the
    // ao point is the one the proxy test reads back as 10 and then writes to 12.
    units.setStarPoint(3, 1, BAaPhpDataTypesEnum.ai.getOrdinal(), 0, 4, 21.5, 1);
    units.setStarPoint(3, 1, BAaPhpDataTypesEnum.bo.getOrdinal(), 0, 5, 1, 0);
    units.setStarPoint(3, 0, BAaPhpDataTypesEnum.ao.getOrdinal(), 0, 1, 10, 0);
    units.start();
    System.setProperty("serial.aaphpTest", String.valueOf(units.getPort()));
    BComponent services = Sys.getStation().getServices();
    // A JobService is added only when the station lacks one, so a second run in the same station
    // does not add a duplicate name.
    if (services.get("JobService") == null) services.add("JobService", new BJobService());
    net = new BAaPhpNetwork();
    net.getSerialPortConfig().setPortName("aaphpTest");
    star = new BAaPhpStarDevice();
    star.setAddress(3);
    net.add("star", star);
    net.start();
  }

  @AfterClass
  public void stop() throws Exception
  {
    net.stop();
    units.stop();
  }

  @Test
  public void learnFindsFilteredTypesInRange() throws Exception
  {
    BAaPhpLearnStarPointsParam p = new BAaPhpLearnStarPointsParam();
    p.setFromSubUnit(1);
    p.setToSubUnit(1);
    p.setToChannel(5);
    // The job is resolved against the station from the ord the submit returns, then polled for at
    // most about 4 s (200 × 20 ms).
    BJob job = (BJob)star.submitStarBruteDiscoveryJob(p).get(Sys.getStation());
    for (int i = 0; i < 200 && !job.getJobState().isComplete(); i++) Thread.sleep(20);
    assertEquals(job.getJobState(), BJobState.success);
    BAaPhpStarAttribute[] found = (BAaPhpStarAttribute[])job.getChildren(BAaPhpStarAttribute.class);
    // The ao point, seeded with second argument 0, falls outside sub units 1 to 1, which leaves
    // two points.
    assertEquals(found.length, 2);
    assertEquals(found[0].getDiscoverValue(), "21.5");
    assertEquals(found[0].getRawDataHex(), 215);
    assertEquals(found[1].getFundamentalType(), BAaPhpDataTypesEnum.bo);
    // After a successful learn the device keeps the parameters it used and the ord of the job's
    // slot path.
    assertEquals(star.getLastExhaustiveLearn().getToChannel(), 5);
    assertEquals(star.getLastDiscoverySaveOrd(), job.getSlotPathOrd());
  }

  @Test
  public void learnFailsOnAReplyFromAnotherUnit() throws Exception
  {
    // a line where unit 4 answers each read sent to unit 3
    TcpDevice other = new TcpDevice(0)
    {
      // Answers every line by echoing characters 4 to 15 after unit number 04, so each reply names
      // a unit other than the 3 the request went to.
      protected void serve(Socket s) throws Exception
      {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
        for (String line; (line = in.readLine()) != null; )
          s.getOutputStream().write(("04" + line.substring(4, 16) + " !\r\n").getBytes("US-ASCII"));
      }
    };
    other.start();
    System.setProperty("serial.aaphpOther", String.valueOf(other.getPort()));
    BAaPhpNetwork line = new BAaPhpNetwork();
    line.getSerialPortConfig().setPortName("aaphpOther");
    BAaPhpStarDevice unit = new BAaPhpStarDevice();
    unit.setAddress(3);
    line.add("unit", unit);
    line.start();
    try
    {
      BJob job = (BJob)unit.submitStarBruteDiscoveryJob(new BAaPhpLearnStarPointsParam()).get(Sys.getStation());
      for (int i = 0; i < 200 && !job.getJobState().isComplete(); i++) Thread.sleep(20);
      assertEquals(job.getJobState(), BJobState.failed);
      // A failed learn leaves the save ord at the value a new device has.
      assertEquals(unit.getLastDiscoverySaveOrd(), new BAaPhpStarDevice().getLastDiscoverySaveOrd());
    }
    finally
    {
      line.stop();
      other.stop();
    }
  }

  @Test
  public void forceReadAndWriteThroughStarProxy() throws Exception
  {
    BAaPhpStarProxyExt ext = new BAaPhpStarProxyExt();
    ext.getStarAttribute().setFundamentalType(BAaPhpDataTypesEnum.ao);
    ext.getStarAttribute().setChannel(1);
    BNumericWritable p = new BNumericWritable();
    p.setProxyExt(ext);
    star.getPoints().add("ao1", p);
    // The test polls out for the seeded 10 instead of reading it at once after forceRead.
    ext.forceRead();
    for (int i = 0; i < 200 && p.getOut().getValue() != 10.0; i++) Thread.sleep(20);
    assertEquals(p.getOut().getValue(), 10.0);
    p.getOut().setValue(12);
    // The controller's value is checked right after forceWrite returns, so the write must reach
    // the unit before the call ends.
    ext.forceWrite();
    assertEquals(units.getStarPoint(3, 0, BAaPhpDataTypesEnum.ao.getOrdinal(), 0, 1), 12.0);
    // Card 9 matches none of the seeded points, and the test waits for out to show fault status.
    ext.getStarAttribute().setCard(9);
    for (int i = 0; i < 200 && !p.getOut().getStatus().isFault(); i++) Thread.sleep(20);
    assertTrue(p.getOut().getStatus().isFault());
  }

  @Test
  public void forceWriteToAPointTheUnitLacksFails()
  {
    BAaPhpStarProxyExt ext = new BAaPhpStarProxyExt();
    ext.getStarAttribute().setFundamentalType(BAaPhpDataTypesEnum.ao);
    ext.getStarAttribute().setChannel(2);
    BNumericWritable p = new BNumericWritable();
    p.setProxyExt(ext);
    star.getPoints().add("ao2", p);
    p.getOut().setValue(12);
    // Channel 2 was never seeded, and forceWrite to it throws a RuntimeException.
    assertThrows(RuntimeException.class, ext::forceWrite);
  }

  @Test
  public void ordText()
  {
    BAaPhpStarAttribute a = new BAaPhpStarAttribute();
    a.setSubUnit(0x1A);
    a.setCard(2);
    a.setChannel(0x10);
    a.setFundamentalType(BAaPhpDataTypesEnum.ai);
    // Sub unit 0x1A, card 2 and channel 0x10 appear as the hex pairs 1A, 02 and 10; setting sub
    // channel 3 changes only the third character, and a one-letter attr is padded with a leading
    // space to two characters.
    assertEquals(a.getAaPhpOrd(), "aaphp:|channel:1A010210|attr:CV");
    a.setSubChannel(3);
    a.setAttr("X");
    assertEquals(a.getAaPhpOrd(), "aaphp:|channel:1A310210|attr: X");
  }

  @Test
  public void pingFindsTheUnitOrMarksItDown()
  {
    BAaPhpStarDevice none = new BAaPhpStarDevice();
    none.setAddress(7);
    net.add("none", none);
    // Address 7 has no seeded points, so its ping finds no reply and marks it down with that cause
    // text.
    star.ping();
    none.ping();
    assertTrue(!star.isDown());
    assertTrue(none.isDown());
    assertEquals(none.getFaultCause(), "No response from unit");
  }
}
