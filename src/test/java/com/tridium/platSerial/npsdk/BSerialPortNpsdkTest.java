/*
 * Checks the npsdk serial ports: owner files in the temp directory that lock a port, and bytes
 * passing between two ports joined by a NullModem, including receive timeout and threshold. The
 * service reads its port list from npsdk.ports, and the cable's two ends become COM1 and COM2.
 * Both byte tests share these ports and close them in finally.
 */
package com.tridium.platSerial.npsdk;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.nio.file.Files;

import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.serial.PortDeniedException;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.NullModem;

public class BSerialPortNpsdkTest
{
  private final NullModem cable = new NullModem();
  private BSerialPortNpsdk com1, com2;

  @BeforeClass
  public void startService()
    throws Exception
  {
    cable.start();
    // The comma-separated list names the cable's two ends.
    System.setProperty("npsdk.ports", cable.getEnds()[0] + "," + cable.getEnds()[1]);
    BSerialPortPlatformServiceNpsdk service = new BSerialPortPlatformServiceNpsdk();
    service.start();
    com1 = (BSerialPortNpsdk)service.get("COM1");
    com2 = (BSerialPortNpsdk)service.get("COM2");
  }

  @AfterClass
  public void stop() { cable.stop(); }

  @Test
  public void ownerFileLocksThePort()
    throws Exception
  {
    // The owner file of port 7; its name follows the port number.
    File lock = new File(System.getProperty("java.io.tmpdir"), "niagara-ser7.owner");
    // A stale owner file is written before the port is created.
    Files.write(lock.toPath(), "station:gone".getBytes());
    BSerialPortNpsdk port = new BSerialPortNpsdk("/dev/null", 7);
    // Creating the port deletes the stale file.
    assertFalse(lock.exists());
    port.lock("a");
    // A second owner is refused while "a" holds the lock.
    expectThrows(PortDeniedException.class, () -> port.lock("b"));
    port.unlock();
    // unlock removes the owner file.
    assertFalse(lock.exists());
    Files.write(lock.toPath(), "pid:42".getBytes());
    // initOwner reads an owner file already on disk.
    port.initOwner();
    assertEquals(port.getOwner(), "pid:42");
    // Deleting the file here checks that initOwner left it in place.
    assertTrue(lock.delete());
  }

  @Test
  public void bytesCrossBetweenOpenPorts()
    throws Exception
  {
    com1.open("t1");
    com2.open("t2");
    try
    {
      // Parameters are set on com1 only, and the bytes still arrive on com2.
      com1.setSerialPortParams(BSerialBaudRate.baud38400, BSerialDataBits.dataBits8, BSerialStopBits.stopBit1, BSerialParity.odd);
      com1.getOutputStream().write("abc".getBytes());
      com2.enableReceiveTimeout(2000);
      // With a threshold of 3 and a 2 s timeout, the read returns once the three bytes "abc" are
      // in.
      com2.enableReceiveThreshold(3);
      byte[] buf = new byte[8];
      assertEquals(com2.getInputStream().read(buf, 0, 8), 3);
      assertEquals(new String(buf, 0, 3), "abc");
      com1.enableReceiveTimeout(50);
      // Nothing was sent toward com1, so its read times out after 50 ms with -1.
      assertEquals(com1.getInputStream().read(), -1);
    }
    finally
    {
      com1.close();
      com2.close();
    }
    // Closing sets the owner to "none".
    assertEquals(com1.getOwner(), "none");
  }

  @Test
  public void thresholdOverTheBufferWaitsForAFullBuffer()
    throws Exception
  {
    com1.open("t1");
    com2.open("t2");
    try
    {
      com2.enableReceiveTimeout(2000);
      // The threshold of 5 is larger than the 3-byte buffer used below, so the read waits for that
      // buffer to fill instead.
      com2.enableReceiveThreshold(5);
      com1.getOutputStream().write("ab".getBytes());
      // The second half arrives after 300 ms, within the 2 s timeout; any exception in this thread
      // is ignored.
      new Thread(() -> { try { Thread.sleep(300); com1.getOutputStream().write("cd".getBytes()); } catch (Exception e) {} }).start();
      byte[] buf = new byte[3];
      assertEquals(com2.getInputStream().read(buf, 0, 3), 3);
      // The read returns the first three bytes, "abc"; the "d" is not taken by this read.
      assertEquals(new String(buf), "abc");
    }
    finally
    {
      com1.close();
      com2.close();
    }
  }
}
