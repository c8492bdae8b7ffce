package examples.mcquay;

import com.tridium.mcquay.BMcQuayDevice;
import com.tridium.mcquay.BMcQuayNetwork;
import com.tridium.mcquay.enums.BMcQuayMainEnum;
import com.tridium.mcquay.point.BMcQuayEnumProxyExt;

import javax.baja.control.BEnumPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.Sys;

import standin.McQuayController;

/**
 * Does the station's part for the McQuay driver: a serial network on port COM1 (the controller
 * stand-in's TCP port) with a device at nodes 1/2 and its unit-status point; pings the device,
 * polls the point; then pings a node the controller lacks and reads a status value outside the
 * enum.
 */
public class McQuay
{
  public static void main(String[] args)
    throws Exception
  {
    McQuayController ctl = new McQuayController(0, "1234");
    ctl.setText(1, 2, 0x0A08, "MicroTech AHU v2.03");
    ctl.setRegister(1, 2, 0x0B00, 6);
    ctl.start();
    System.setProperty("serial.COM1", String.valueOf(ctl.getPort()));

    BMcQuayNetwork net = new BMcQuayNetwork();
    net.getSerialPortConfig().setPortName("COM1");
    net.setPassword("1234");
    BMcQuayDevice dev = new BMcQuayDevice();
    dev.setMasterNodeL2Addr(1);
    dev.setSlaveNodeL3Addr(2);
    net.add("Ahu1", dev);
    BMcQuayEnumProxyExt ext = new BMcQuayEnumProxyExt();
    ext.setRegisterHex("0B00");
    ext.setEnumType(BMcQuayMainEnum.McquayUnitStatus);
    BEnumPoint point = new BEnumPoint();
    point.setProxyExt(ext);
    dev.getPoints().add("UnitStatus", point);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("McQuayNetwork", net);
    net.start();

    dev.ping();
    System.out.println("ping: down " + dev.getStatus().isDown() + ", " + dev.getDeviceStatus() + ", softwareIdent \"" + dev.getSoftwareIdent() + "\"");
    Thread.sleep(1500);
    System.out.println("unit status point: " + point.getOut() + " (fault " + ext.getStatus().isFault() + ")");

    dev.setSlaveNodeL3Addr(3);
    dev.ping();
    System.out.println("ping of node 1/3 (none there): down " + dev.getStatus().isDown() + ", " + dev.getDeviceStatus() + " (" + dev.getFaultCause() + ")");
    ctl.setRegister(1, 2, 0x0B00, 42);
    dev.setSlaveNodeL3Addr(2);
    Thread.sleep(6000);
    System.out.println("unit status 42 (outside the enum): " + point.getOut().getValue().getTag() + ", fault " + ext.getStatus().isFault() + " (" + ext.getFaultCause() + ")");
    net.stop();
    ctl.stop();
  }
}
