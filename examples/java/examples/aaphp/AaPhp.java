/*
 * Builds a controller object holding three star points and points a serial property at its TCP
 * port. It then assembles a station with a job service and an AAM PHP network under a driver
 * container. A brute-force learn job is submitted on the star device, and run polls it until it
 * completes before its attributes are printed. Two proxy points then read and write through the
 * controller. A second device, at an address holding no values, repeats the same learn. The
 * controller is started before the network so the port property names a live port, and the network
 * is stopped before the controller.
 */
package examples.aaphp;

import com.tridium.aaphp.BAaPhpNetwork;
import com.tridium.aaphp.BAaPhpStarDevice;
import com.tridium.aaphp.datatypes.BAaPhpEnumFilter;
import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.point.BAaPhpStarProxyExt;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import standin.AaPhpController;

/**
 * Does the station's part for the AAM PHP driver: a serial network on port COM4 (the units'
 * stand-in's TCP port) with star unit 5; learns its points by brute force over sub unit 0, cards
 * 1-2 and channels 0-3 for analog types, then reads and writes two of them through star proxies
 * with forceRead and forceWrite, and prints the ord texts. Then learns on unit 6, which does not
 * answer.
 */
public class AaPhp
{
  public static void main(String[] args)
    throws Exception
  {
    AaPhpController units = new AaPhpController(0);
    // Each call stores one value by unit, sub unit, type ordinal, card and channel. The ai at card
    // 1 channel 2 and the ao at card 2 are proxied later. The bi lies outside the learn's type
    // filter.
    units.setStarPoint(5, 0, BAaPhpDataTypesEnum.ai.getOrdinal(), 1, 2, 72.3, 1);
    units.setStarPoint(5, 0, BAaPhpDataTypesEnum.ao.getOrdinal(), 2, 0, 55.0, 0);
    units.setStarPoint(5, 0, BAaPhpDataTypesEnum.bi.getOrdinal(), 1, 3, 1, 0);
    units.start();
    // The property key ends in the same port name set on the network's serial config below, and
    // the two must agree for the network to reach this controller.
    System.setProperty("serial.COM4", String.valueOf(units.getPort()));

    // The learn runs as a job, so the job service has to be in the station before the discovery is
    // submitted.
    Sys.getStation().getServices().add("JobService", new BJobService());
    BAaPhpNetwork net = new BAaPhpNetwork();
    net.getSerialPortConfig().setPortName("COM4");
    BAaPhpStarDevice star = new BAaPhpStarDevice();
    star.setAddress(5);
    net.add("Star5", star);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("AaPhpNetwork", net);
    net.start();

    // Only the card range and the top channel are set, so the learn covers cards 1 to 2 by
    // channels up to 3, starting from the parameter's default first channel.
    BAaPhpLearnStarPointsParam learn = new BAaPhpLearnStarPointsParam();
    learn.setFromCard(1);
    learn.setToCard(2);
    learn.setToChannel(3);
    // With only ai and ao allowed, the bi stored at card 1 channel 3 is not among the results.
    learn.setFundamentalTypes(new BAaPhpEnumFilter(new BAaPhpDataTypesEnum[] { BAaPhpDataTypesEnum.ai, BAaPhpDataTypesEnum.ao }));
    // run blocks until the job completes, so the children read next are the finished results.
    BJob job = run(star.submitStarBruteDiscoveryJob(learn));
    System.out.println("learn " + learn.toString(null) + ": " + job.getJobState());
    // Discovered attributes are children of the job component itself.
    BAaPhpStarAttribute[] found = (BAaPhpStarAttribute[])job.getChildren(BAaPhpStarAttribute.class);
    for (int i = 0; i < found.length; i++) System.out.println("  " + found[i].toString(null) + "  ord " + found[i].getAaPhpOrd());
    System.out.println("lastExhaustiveLearn: " + star.getLastExhaustiveLearn().toString(null) + ", lastDiscoverySaveOrd: " + star.getLastDiscoverySaveOrd());

    BAaPhpStarProxyExt temp = new BAaPhpStarProxyExt();
    temp.getStarAttribute().setFundamentalType(BAaPhpDataTypesEnum.ai);
    temp.getStarAttribute().setCard(1);
    temp.getStarAttribute().setChannel(2);
    BNumericPoint tp = new BNumericPoint();
    tp.setProxyExt(temp);
    star.getPoints().add("Temp", tp);
    BAaPhpStarProxyExt setpoint = new BAaPhpStarProxyExt();
    setpoint.getStarAttribute().setFundamentalType(BAaPhpDataTypesEnum.ao);
    setpoint.getStarAttribute().setCard(2);
    BNumericWritable sp = new BNumericWritable();
    sp.setProxyExt(setpoint);
    star.getPoints().add("Setpoint", sp);

    // The value changes from 72.3 to 74.9 before forceRead, so the printed out shows a fresh read
    // rather than the learned value.
    units.setStarPoint(5, 0, BAaPhpDataTypesEnum.ai.getOrdinal(), 1, 2, 74.9, 1);
    temp.forceRead();
    // The pause gives the read time to land before out is printed.
    Thread.sleep(300);
    System.out.println("Temp (" + temp.getStarAttribute().getAaPhpOrd() + ") after forceRead: " + tp.getOut() + ", raw 0x" + Long.toHexString(temp.getStarAttribute().getRawDataHex()));
    // out is set first so that forceWrite has 60.5 to send. getStarPoint then reads back what the
    // controller holds for the ao at card 2.
    sp.getOut().setValue(60.5);
    setpoint.forceWrite();
    System.out.println("Setpoint (" + setpoint.getStarAttribute().getAaPhpOrd() + ") after forceWrite of 60.5: unit holds " + units.getStarPoint(5, 0, BAaPhpDataTypesEnum.ao.getOrdinal(), 2, 0) + ", point " + sp.getOut());
    // The controller has no value on channel 7, so after the pause the point's fault cause is
    // printed instead of a reading.
    temp.getStarAttribute().setChannel(7);
    Thread.sleep(300);
    System.out.println("Temp moved to channel 7, which the unit lacks: " + tp.getOut() + " (" + temp.getFaultCause() + ")");

    // No values were stored for unit 6, so the same learn parameters run against an address that
    // never replies.
    BAaPhpStarDevice none = new BAaPhpStarDevice();
    none.setAddress(6);
    net.add("Star6", none);
    job = run(none.submitStarBruteDiscoveryJob(learn));
    System.out.println("learn on unit 6 (no unit there): " + job.getJobState() + ", lastDiscoverySaveOrd \"" + none.getLastDiscoverySaveOrd() + "\"");
    net.stop();
    units.stop();
  }

  /**
   * Resolves the job ord against the station and polls every 20 ms until the state is complete.
   * There is no time limit, so a job that never completes blocks here.
   */
  private static BJob run(BOrd ord)
    throws Exception
  {
    BJob job = (BJob)ord.get(Sys.getStation());
    while (!job.getJobState().isComplete()) Thread.sleep(20);
    return job;
  }
}
