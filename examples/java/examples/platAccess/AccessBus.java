package examples.platAccess;

import com.tridium.platAccess.BAccessPlatformServiceQnx;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.baja.sys.BInteger;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

/**
 * Does the station's part for the access-control platform service on the simulated RS-485 bus
 * (two card-reader nodes): the platform is QNX by setting, the daemon and its device are the
 * stand-in's. The started service is refused its licence (feature accessControl); behind that
 * check the example goes on as the host would: service start (the daemon is run), the test
 * actions in the order an engineer runs them, a too small reply buffer, and service stop.
 */
public class AccessBus
{
  public static void main(String[] args)
    throws Exception
  {
    File device = new File(Files.createTempDirectory("actrl").toFile(), "actrl1");
    System.setProperty("platform.os", System.getProperty("platform.os", "qnx"));
    System.setProperty("platAccess.daemon", System.getProperty("platAccess.daemon", "stubs/home/rel/bin/actrld"));
    System.setProperty("platAccess.device", System.getProperty("platAccess.device", device.getPath()));

    BStation station = Sys.getStation();
    BAccessPlatformServiceQnx service = new BAccessPlatformServiceQnx();
    station.getServices().add("AccessPlatformService", service);
    station.start();
    System.out.println("service running after start: " + service.isServiceRunning() + ", valid platform: " + service.isValidPlatform());

    // behind the licence check
    service.serviceStarted();
    System.out.println("daemon: " + daemon(service));
    service.openTest();
    service.configTest();
    for (int address = 5; address <= 6; ++address)
    {
      service.discoverTest();
      service.setLogicalAddressTest(BInteger.make(address));
    }
    service.discoverTest();
    service.pingTest();
    service.enablePollingTest(BInteger.make(5));
    service.enablePollingTest(BInteger.make(6));
    for (int i=0; i<3; ++i) service.waitForStatusChangeTest();
    service.disablePollingTest(BInteger.make(5));
    service.waitForStatusChangeTest();
    try
    {
      service.sendRequest(service.open(1), new byte[11], new byte[16]);
    }
    catch (IllegalArgumentException e)
    {
      System.out.println("request with a 16-byte reply buffer: " + e.getMessage());
    }
    service.serviceStopped();
    System.out.println("daemon after stop: " + daemon(service));

    device.createNewFile();
    service.serviceStarted();
    System.out.println("with " + device + " there: daemon " + daemon(service));
    service.serviceStopped();
    station.stop();
  }

  /**
   * The daemon process the service ran, if it runs.
   */
  private static String daemon(BAccessPlatformServiceQnx service)
    throws Exception
  {
    Field f = BAccessPlatformServiceQnx.class.getDeclaredField("actrld");
    f.setAccessible(true);
    Process p = (Process)f.get(service);
    return p == null ? "none" : p.isAlive() ? "running" : "ended";
  }
}
