/*
 * Starts a mesh manager object with two motes, each with a temp channel, then builds a station
 * with an alarm service and a network whose client points at the manager's control port. Two
 * numeric points are added through point before the station starts. After a 1.5 s pause, the
 * network's fault state, the client's state and token, and both point outputs are printed.
 */
package examples.dust;

import com.tridium.dust.BDustNetwork;
import com.tridium.dust.BSmartMeshClient;
import com.tridium.dust.point.BDustProxyExt;

import javax.baja.alarm.BAlarmService;
import javax.baja.control.BNumericPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.MeshManager;

/**
 * Does the station's part for the mesh manager client: a network with a client pointed at the
 * manager stand-in and the temperature points of two motes, started. The network asks the
 * licence manager for its feature first.
 */
public class SmartMesh
{
  public static void main(String[] args)
    throws Exception
  {
    MeshManager manager = new MeshManager(0, "admin", "admin");
    manager.mote("00-17-0D-00-00-38-00-01").channel("temp", 21.5, 0.1);
    manager.mote("00-17-0D-00-00-38-00-02").channel("temp", 18, -0.1);
    manager.start();

    BStation station = Sys.getStation();
    station.getServices().add("AlarmService", new BAlarmService());
    BDustNetwork net = new BDustNetwork();
    BSmartMeshClient client = new BSmartMeshClient();
    // The manager runs in this same process, so the client reaches it on the loopback address.
    client.setHostname("127.0.0.1");
    client.setControlPort(manager.getControlPort());
    net.add("Manager", client);
    BNumericPoint[] points = { point(client, "Temp1", "00-17-0D-00-00-38-00-01"), point(client, "Temp2", "00-17-0D-00-00-38-00-02") };
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    drivers.add("DustNetwork", net);

    station.start();
    // The pause gives the client time to connect and the points time to update before they are
    // printed.
    Thread.sleep(1500);

    System.out.println("network " + net.getName() + ": fault " + net.getStatus().isFault() + " (" + net.getFaultCause() + ")");
    System.out.println("config fatal: " + net.isFatalFault() + ", client state: " + client.getState() + ", token: \"" + client.getControlToken() + "\"");
    for (int i=0; i<points.length; ++i) System.out.println(points[i].getName() + ": " + points[i].getOut());
    station.stop();
    manager.stop();
  }

  /**
   * The MAC must be one given to the manager, and the channel id must match the temp channel set
   * on both motes. The point goes under the client's points and is returned for printing.
   */
  private static BNumericPoint point(BSmartMeshClient client, String name, String mac)
  {
    BDustProxyExt ext = new BDustProxyExt();
    ext.setMacAddr(mac);
    // Both points read the same channel id, told apart only by their MAC addresses.
    ext.setChId("temp");
    BNumericPoint p = new BNumericPoint();
    p.setProxyExt(ext);
    client.getPoints().add(name, p);
    return p;
  }
}
