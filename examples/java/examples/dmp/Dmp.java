package examples.dmp;

import com.tridium.dmp.BDmpDevice;
import com.tridium.dmp.BDmpNetwork;
import com.tridium.dmp.enums.BZoneEnum;
import com.tridium.dmp.point.BDmpAreaProxyExt;
import com.tridium.dmp.point.BDmpProxyExt;
import com.tridium.dmp.point.BDmpZoneProxyExt;

import javax.baja.control.BBooleanPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.Sys;

import standin.DmpPanel;

/**
 * Does the station's part for the DMP driver: a serial network on port COM2 (the panel stand-in's
 * TCP port) with the panel and three points: area 1 armed, zone 7 bypassed, and area 9, which the
 * panel lacks. It arms area 1 and bypasses zone 7 through the points' actions, lets the poll scheduler poll the points,
 * then disarms and resets them and they are polled again.
 */
public class Dmp
{
  public static void main(String[] args)
    throws Exception
  {
    DmpPanel panel = new DmpPanel(0);
    panel.addArea(1, false);
    panel.addArea(2, true);
    panel.setZone(7, "open");
    panel.setZone(8, "normal");
    panel.start();
    System.setProperty("serial.COM2", String.valueOf(panel.getPort()));

    BDmpNetwork net = new BDmpNetwork();
    net.getSerialPortConfig().setPortName("COM2");
    BDmpDevice dev = new BDmpDevice();
    net.add("Panel", dev);
    BDmpAreaProxyExt area1 = new BDmpAreaProxyExt();
    area1.setAreaNumber(1);
    BDmpZoneProxyExt zone7 = new BDmpZoneProxyExt();
    zone7.setZoneNumber(7);
    zone7.setZoneState(BZoneEnum.bypassed);
    BDmpAreaProxyExt area9 = new BDmpAreaProxyExt();
    area9.setAreaNumber(9);
    point(dev, "Area1Armed", area1);
    point(dev, "Zone7Bypassed", zone7);
    point(dev, "Area9Armed", area9);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("DmpNetwork", net);
    net.start();

    area1.armArea();
    zone7.bypass();
    System.out.println("panel: area 1 armed " + panel.isArmed(1) + ", zone 7 bypassed " + panel.isBypassed(7));
    print(dev);
    area1.disarmArea();
    zone7.resetBypass();
    System.out.println("panel: area 1 armed " + panel.isArmed(1) + ", zone 7 bypassed " + panel.isBypassed(7));
    print(dev);
    net.stop();
    panel.stop();
  }

  private static void point(BDmpDevice dev, String name, BDmpProxyExt ext)
  {
    ext.setPollFrequency(BPollFrequency.fast);
    BBooleanPoint p = new BBooleanPoint();
    p.setProxyExt(ext);
    dev.getPoints().add(name, p);
  }

  private static void print(BDmpDevice dev)
    throws Exception
  {
    Thread.sleep(1500);
    for (String name : new String[] { "Area1Armed", "Zone7Bypassed", "Area9Armed" })
    {
      BBooleanPoint p = (BBooleanPoint)dev.getPoints().get(name);
      System.out.println("  " + name + ": " + p.getOut() + " " + ((BProxyExt)p.getProxyExt()).getFaultCause());
    }
  }
}
