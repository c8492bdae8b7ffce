package com.tridium.bacnetAws;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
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

  /**
   * Jobs run on threads of their own: wait until every job in the station's job service has ended.
   */
  public static void jobsDone() throws InterruptedException
  {
    BJob[] jobs = (BJob[])Sys.getService(BJobService.TYPE).getChildren(BJob.class);
    for (int i=0; i<jobs.length; ++i)
      for (int n=0; n<500 && !jobs[i].getJobState().isComplete(); ++n) Thread.sleep(10);
  }

  private static int next = 47900;
}
