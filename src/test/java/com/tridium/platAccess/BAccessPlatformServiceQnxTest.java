/*
 * Checks the QNX access platform service in two ways. Its test actions run in sequence against a
 * node and print a ping reply. Its start hook launches the daemon named by a system property
 * unless the device file already exists.
 */
package com.tridium.platAccess;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.baja.sys.BInteger;

import org.testng.annotations.Test;

public class BAccessPlatformServiceQnxTest
{
  @Test
  public void testActionsAddressANodeFoundAndPingIt()
  {
    BAccessPlatformServiceQnx service = new BAccessPlatformServiceQnx();
    PrintStream out = System.out;
    ByteArrayOutputStream dump = new ByteArrayOutputStream();
    // The test actions print to standard out, which is captured here so the ping reply can be
    // read.
    System.setOut(new PrintStream(dump));
    try
    {
      // The actions build on each other: open, config and discover, then set address 20 and ping.
      service.openTest();
      service.configTest();
      service.discoverTest();
      service.setLogicalAddressTest(BInteger.make(20));
      service.pingTest();
    }
    finally
    {
      System.setOut(out);
      // Standard out is restored first, then the handle that openTest opened is closed.
      service.close(service.testHandle);
    }
    // the reply: host, length 10, ping, ok, the node's id, its type and the address it took (0x14)
    String ping = dump.toString().substring(dump.toString().indexOf("Ping reply:"));
    assertTrue(ping.matches("(?s)Ping reply:\\s+0000: .. 0a 03 00 (.. ){7}14 .*"), ping);
  }

  @Test
  public void startRunsTheDaemonUnlessItsDeviceIsThere()
    throws Exception
  {
    // The device path lies in a new empty directory, so the file does not exist at first.
    File device = new File(Files.createTempDirectory("actrl").toFile(), "actrl1");
    System.setProperty("platAccess.daemon", "stubs/home/rel/bin/actrld");
    System.setProperty("platAccess.device", device.getPath());
    BAccessPlatformServiceQnx service = new BAccessPlatformServiceQnx();
    service.start();
    // start alone leaves the service not running.
    assertFalse(service.isServiceRunning());
    // The daemon process is held in a private field, read by reflection.
    Field f = BAccessPlatformServiceQnx.class.getDeclaredField("actrld");
    f.setAccessible(true);
    service.serviceStarted();
    Process daemon = (Process)f.get(service);
    assertTrue(daemon.isAlive());
    service.serviceStopped();
    // Stopping the service ends the daemon within 5 s.
    assertTrue(daemon.waitFor(5, java.util.concurrent.TimeUnit.SECONDS));
    device.createNewFile();
    service.serviceStarted();
    // With the device file present, no daemon is started and the field stays null.
    assertNull(f.get(service));
  }
}
