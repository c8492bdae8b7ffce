/*
 * Starts a tank console server with tank 3 set to a volume of 6500. It builds a TCP/IP console
 * network aimed at that server's port and adds a console device and a tank device numbered 3, each
 * given string points with proxy extensions. After the network is started, its fault state, the
 * comm object and the inventory point's output are printed, and both sides are stopped.
 */
package examples.tls;

import com.tridium.tls.consoles.BTlsTcpIpConsole;
import com.tridium.tls.devices.BTls350ConsoleDevice;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.point.BTls350InTankInvProxyExt;
import com.tridium.tls.point.BTls350InTankStaProxyExt;
import com.tridium.tls.point.BTls350PriAlmHisProxyExt;

import javax.baja.control.BPointExtension;
import javax.baja.control.BStringPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.history.BHistoryService;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.TankConsole;

/**
 * Does the station's part for the tank-gauge console driver: builds a TCP/IP console network with
 * the console device, a TLS-350 tank and their points, and starts it against the console
 * stand-in. The network asks the licence manager for its feature first.
 */
public class TankGauge
{
  public static void main(String[] args)
    throws Exception
  {
    TankConsole console = new TankConsole(0);
    console.tank(3).setVolume(6500);
    // The console starts before the network reads its port, because the port is taken from it
    // after start.
    console.start();

    BStation station = Sys.getStation();
    station.getServices().add("HistoryService", new BHistoryService());

    BTlsTcpIpConsole net = new BTlsTcpIpConsole();
    net.setIpAddress("127.0.0.1");
    net.setPort(console.getPort());
    BTls350ConsoleDevice consoleDevice = new BTls350ConsoleDevice();
    net.add("Console", consoleDevice);
    BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
    // Tank number 3 matches the tank whose volume was set on the console.
    tank.setTankNumber(3);
    net.add("Tank3", tank);
    consoleDevice.getPoints().add("AlarmHistory", point(new BTls350PriAlmHisProxyExt()));
    tank.getPoints().add("Inventory", point(new BTls350InTankInvProxyExt()));
    tank.getPoints().add("Status", point(new BTls350InTankStaProxyExt()));
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    drivers.add("TlsNetwork", net);

    net.start();

    // The fault cause shows why the network did not run, for example a refused feature.
    System.out.println("network " + net.getName() + ": fault " + net.getStatus().isFault() + " (" + net.getFaultCause() + ")");
    System.out.println("config fatal: " + net.isFatalFault() + ", comm started: " + (net.getComm() != null));
    // The inventory point is read right after start, so its text may still be empty.
    System.out.println("inventory point: \"" + ((BStringPoint)tank.getPoints().get("Inventory")).getOut() + "\"");
    net.stop();
    console.stop();
  }

  /**
   * Wraps a proxy extension in a new string point.
   */
  private static BStringPoint point(BPointExtension ext)
  {
    BStringPoint p = new BStringPoint();
    p.setProxyExt(ext);
    return p;
  }
}
