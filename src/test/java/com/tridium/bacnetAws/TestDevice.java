package com.tridium.bacnetAws;

import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import standin.BacnetDevice;

/**
 * A running AWS network in the test station with a device at a BACnet device stand-in of its own.
 */
public class TestDevice
{
  public final BacnetDevice remote;
  public final BBacnetAwsNetwork net = new BBacnetAwsNetwork();
  public final BBacnetAwsDevice device = new BBacnetAwsDevice();

  public TestDevice()
  {
    String address = "127.0.0.1:" + next++;
    remote = new BacnetDevice(7, address, "pw");
    remote.start();
    BComponent station = Sys.getStation();
    synchronized (TestDevice.class)
    {
      if (station.get("AwsDrivers") == null) station.add("AwsDrivers", new BDriverContainer());
    }
    ((BComponent)station.get("AwsDrivers")).add("Aws?", net);
    net.start();
    device.getAddress().setMacAddress(address);
    net.add("Dev", device);
    device.ping();
  }

  private static int next = 47900;
}
