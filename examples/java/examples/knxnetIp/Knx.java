/*
 * Runs a KNX IP interface on a local port with values for two group addresses. It then builds a
 * network whose one device points at that port, with one numeric and one boolean point, and starts
 * the network under the station's driver container. Finally it prints the state of the network,
 * the device and the data definitions before stopping both. The interface must be started before
 * its port is read for the device.
 */
package examples.knxnetIp;

import com.tridium.knxnetIp.addresses.BGroupAddress;
import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.driver.BKnxNetwork;
import com.tridium.knxnetIp.point.BKnxBooleanProxyExt;
import com.tridium.knxnetIp.point.BKnxNumericProxyExt;
import com.tridium.knxnetIp.point.BKnxProxyExt;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.KnxIpInterface;

/**
 * Does the station's part for the KNXnet/IP driver: builds a network with an interface device, a
 * temperature (numeric) and a switch (boolean) point, and starts it against the KNX IP interface
 * stand-in. The network asks the licence manager for feature "knxnetIp" first.
 */
public class Knx
{
  public static void main(String[] args)
    throws Exception
  {
    // The first argument, when given, is parsed as the interface's port; otherwise 0 is passed.
    KnxIpInterface knx = new KnxIpInterface(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    // Both group values are set before start, so the points' group addresses 1/1/1 and 1/1/2 have
    // data from the first request.
    knx.set("1/1/1", "0c1a");
    knx.set("1/1/2", "*01");
    knx.start();

    BKnxNetwork net = new BKnxNetwork();
    BKnxDevice device = new BKnxDevice();
    device.setIpAddress("127.0.0.1");
    // The port is read back from the started interface rather than taken from the argument, so the
    // device follows whatever port the interface reports.
    device.setPort(knx.getPort());
    net.add("Interface", device);
    device.getPoints().add("Temperature", point(new BNumericPoint(), new BKnxNumericProxyExt(), "DPST-9-1", "1/1/1"));
    device.getPoints().add("Switch", point(new BBooleanWritable(), new BKnxBooleanProxyExt(), "DPST-1-1", "1/1/2"));
    BDriverContainer drivers = new BDriverContainer();
    BStation station = Sys.getStation();
    station.add("Drivers", drivers);
    drivers.add("KnxNetwork", net);

    // The half-second pause gives the started network time to work before any status is read; the
    // prints show whatever state it reached by then.
    net.start();
    Thread.sleep(500);

    System.out.println("network " + net.getName() + ": status " + net.getStatus() + ", fault " + net.getStatus().isFault() + " (" + net.getFaultCause() + ")");
    System.out.println("config fatal: " + net.isFatalFault() + ", installation: " + net.getInstallationConfigStatus());
    System.out.println("device " + device.getName() + ": status " + device.getStatus() + " (" + device.getFaultCause() + ")");
    System.out.println("data defs " + net.getKnxDataDefs().getVersion() + ", integrity good: " + net.getKnxDataDefs().isDataIntegrityGood(true));
    net.stop();
    knx.stop();
  }

  /**
   * Sets the proxy extension's data point type, decodes the group address text into a slot named
   * "primary", attaches the extension and returns the same point it was given.
   */
  private static BControlPoint point(BControlPoint p, BKnxProxyExt ext, String dpt, String group)
  {
    ext.setDataValueTypeId(dpt);
    ext.getGroupAddresses().add("primary", (BGroupAddress)BGroupAddress.DEFAULT.decodeFromString(group));
    p.setProxyExt(ext);
    return p;
  }
}
