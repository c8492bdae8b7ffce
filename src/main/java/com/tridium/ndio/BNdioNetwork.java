package com.tridium.ndio;

import com.tridium.platform.ndio.BNdioPlatformService;

import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.BDeviceNetwork;

/**
 * BNdioNetwork is the network of the on-board I/O processors, reached
 * through the platform's I/O service. Its ping monitor reboots the station
 * when a processor fails, and its poll scheduler reads the proxy points.
 */
public class BNdioNetwork extends BDeviceNetwork
{
  public static final Property monitor = newProperty(0, new BNdioPingMonitor(), null);
  public static final Property pollScheduler = newProperty(0, new BNdioPollScheduler(), null);

  public BNdioPingMonitor getNdioMonitor() { return (BNdioPingMonitor)get(monitor); }
  public BNdioPollScheduler getPollScheduler() { return (BNdioPollScheduler)get(pollScheduler); }

  public Type getDeviceType() { return BNdioDevice.TYPE; }
  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNdioNetwork.class);

  /**
   * The station's on-board I/O service, or null where the platform has none.
   */
  public static BNdioPlatformService getPlatformService()
  {
    try
    {
      return (BNdioPlatformService)Sys.getService(BNdioPlatformService.TYPE);
    }
    catch (ServiceNotFoundException e)
    {
      return null;
    }
  }

  public void serviceStarted()
    throws Exception
  {
    updateKeepAliveTimeout(getNdioMonitor().getKeepAliveTimeout().getMillis());
  }

  /**
   * Tell the processors how long they keep their outputs without hearing
   * from the station.
   */
  public void updateKeepAliveTimeout(long millis)
  {
    try
    {
      if (getPlatformService() != null)
        getPlatformService().setKeepAliveTimeout(millis);
    }
    catch (Exception e)
    {
      getLog().error("cannot set keep-alive timeout: " + e);
    }
  }
}
