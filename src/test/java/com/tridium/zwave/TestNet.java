package com.tridium.zwave;

import java.util.function.BooleanSupplier;

import standin.ZWaveController;

/**
 * A Z-Wave network on a serial port pointed at a controller stand-in with nodes 2 and 3, the
 * devices "n2" and "n3", started.
 */
public class TestNet
{
  public final ZWaveController controller = new ZWaveController(0);
  public final BZWaveNetwork net = new BZWaveNetwork();
  public final BZWaveDevice n2 = new BZWaveDevice(), n3 = new BZWaveDevice();

  public TestNet()
    throws Exception
  {
    controller.node(2);
    controller.node(3);
    controller.start();
    String port = "zw" + controller.getPort();
    System.setProperty("serial." + port, String.valueOf(controller.getPort()));
    net.getCommPlugIn().getSerialPortConfig().setPortName(port);
    n2.setNodeId(2);
    n3.setNodeId(3);
    net.add("n2", n2);
    net.add("n3", n3);
    net.start();
  }

  public void stop()
    throws Exception
  {
    net.stop();
    controller.stop();
  }

  public static void waitFor(BooleanSupplier done)
    throws InterruptedException
  {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
  }
}
