package examples.zwave;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.cmdclass.BCcBasic;
import com.tridium.zwave.cmdclass.BCcBasicTariffInfo;
import com.tridium.zwave.cmdclass.BCcIndicator;
import com.tridium.zwave.cmdclass.BCcProtection;
import com.tridium.zwave.comm.serial.BZWaveSerialPlugIn;
import com.tridium.zwave.point.BZWaveProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;

import standin.ZWaveController;

/**
 * Does the station's part for the Z-Wave driver: a network on serial port "COM1" pointed at the
 * controller stand-in, two nodes with command classes and their points, started, polled, one
 * point written and one action invoked.
 */
public class ZWave
{
  public static void main(String[] args)
    throws Exception
  {
    ZWaveController controller = new ZWaveController(0);
    controller.node(2).basic = 40;
    controller.node(3).consumption1 = 123456;
    controller.node(3).protection = 1;
    controller.start();
    System.setProperty("serial.COM1", String.valueOf(controller.getPort()));

    BZWaveNetwork net = new BZWaveNetwork();
    net.getCommPlugIn().getSerialPortConfig().setPortName("COM1");
    net.setReadBackTime(BRelTime.makeSeconds(1));
    BZWaveDevice lamp = device(net, "Lamp", 2);
    BZWaveDevice meter = device(net, "Meter", 3);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("ZWaveNetwork", net);
    net.start();

    BZWaveSerialPlugIn plugIn = net.getCommPlugIn();
    System.out.println("controller " + plugIn.getVersion() + ", manufacturer " + plugIn.getSerialApiCapabilities().getManufacturerId()
      + ", real primary " + plugIn.getControllerCapabilities().getIsRealPrimary());

    // what the learn job does for each node: add its command classes
    new BCcBasic().addCmdClass(lamp, 1);
    new BCcIndicator().addCmdClass(lamp, 1);
    new BCcBasicTariffInfo().addCmdClass(meter, 1);
    new BCcProtection().addCmdClass(meter, 1);
    subscribe(lamp);
    subscribe(meter);
    Thread.sleep(1500);
    System.out.println("Lamp.basic = " + ((BNumericPoint)lamp.getPoints().get("basic")).getOut()
      + ", Meter.rateConsumption = " + ((BNumericPoint)meter.getPoints().get("rateConsumption")).getOut()
      + ", Meter.protection = " + ((BCcProtection)meter.get("protection")).getProtection());

    // an async action, posted as the station posts it: it runs on the network's queue
    ((BCcIndicator)lamp.get("indicator")).post(BCcIndicator.indicatorOn, null, null);
    ((BNumericWritable)lamp.getPoints().get("basic")).set(BDouble.make(75));
    Thread.sleep(1500);
    System.out.println("after indicatorOn and writing 75: Lamp.indicator = " + ((BCcIndicator)lamp.get("indicator")).getIndicator()
      + ", node level " + controller.node(2).basic + ", Lamp.basic read back = " + ((BNumericPoint)lamp.getPoints().get("basic")).getOut());
    net.stop();
    controller.stop();
  }

  private static BZWaveDevice device(BZWaveNetwork net, String name, int nodeId)
  {
    BZWaveDevice d = new BZWaveDevice();
    d.setNodeId(nodeId);
    net.add(name, d);
    return d;
  }

  /**
   * Subscribe the device's points, as a view watching them does.
   */
  private static void subscribe(BZWaveDevice d)
    throws Exception
  {
    BControlPoint[] points = d.getPoints().getPoints();
    for (int i = 0; i < points.length; i++) ((BZWaveProxyExt)points[i].getProxyExt()).readSubscribed(null);
  }
}
