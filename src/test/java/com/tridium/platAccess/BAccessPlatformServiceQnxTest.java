package com.tridium.platAccess;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

import org.testng.annotations.Test;

public class BAccessPlatformServiceQnxTest
{
  @Test
  public void busNodesTakeAddressesAndReportWhilePolled()
  {
    BAccessPlatformServiceQnx service = new BAccessPlatformServiceQnx();
    int fd = service.open(1);
    service.setPortParams(fd, "/dev/ser2", 115200);
    Vector nodes = service.discover(fd);
    assertEquals(nodes.size(), 2);
    for (int i=0; i<2; ++i)
    {
      byte[] request = new byte[11], reply = new byte[AccessConst.MAX_MESSAGE_SIZE];
      request[0] = AccessConst.BCAST_ADDR;
      request[1] = 9;
      request[2] = AccessConst.RS485_BC_SET_ADDR;
      System.arraycopy((byte[])nodes.get(i), 4, request, 4, 6);
      request[10] = (byte)(20 + i);
      service.sendRequest(fd, request, reply);
      assertEquals(reply[3], AccessConst.MSG_OK);
    }
    assertEquals(service.discover(fd).size(), 0);
    service.enablePolling(fd, 21);
    byte[] status = new byte[AccessConst.MAX_MESSAGE_SIZE];
    service.waitForStatusChange(fd, status);
    assertEquals(status[4], 21);
    expectThrows(IllegalArgumentException.class, () -> service.waitForStatusChange(fd, new byte[16]));
    service.close(fd);
  }

  @Test
  public void startRunsTheDaemonUnlessItsDeviceIsThere()
    throws Exception
  {
    File device = new File(Files.createTempDirectory("actrl").toFile(), "actrl1");
    System.setProperty("platAccess.daemon", "stubs/home/rel/bin/actrld");
    System.setProperty("platAccess.device", device.getPath());
    BAccessPlatformServiceQnx service = new BAccessPlatformServiceQnx();
    service.start();
    assertFalse(service.isServiceRunning());
    Field f = BAccessPlatformServiceQnx.class.getDeclaredField("actrld");
    f.setAccessible(true);
    service.serviceStarted();
    Process daemon = (Process)f.get(service);
    assertTrue(daemon.isAlive());
    service.serviceStopped();
    assertTrue(daemon.waitFor(5, java.util.concurrent.TimeUnit.SECONDS));
    device.createNewFile();
    service.serviceStarted();
    assertNull(f.get(service));
  }
}
