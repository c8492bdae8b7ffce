/*
 * A TLS-350 and a TLS-250 serial network both name the port tlsCom, which maps to one TankConsole.
 * Its tank 2 holds product 3, volume 4321 and temperature 55.5. The tests run in priority order
 * because the last one stops the console.
 */
package com.tridium.tls.devices;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.tls.TestStation;
import com.tridium.tls.consoles.BTls250SerialConsole;
import com.tridium.tls.consoles.BTls350SerialConsole;
import com.tridium.tls.point.BTls250IrDemuxedPointDeviceExt;
import com.tridium.tls.point.BTls250IrDemuxedPointsFolder;

import javax.baja.driver.BDevice;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.TankConsole;

/**
 * Pings of the console device and of TLS-350 and TLS-250 tanks on serial consoles, with their comm
 * started behind the licence check.
 */
public class DevicesTest
{
  TankConsole console = new TankConsole(0);
  BTls350ConsoleDevice consoleDevice = new BTls350ConsoleDevice();
  BTls350FuelTankDevice tank350 = new BTls350FuelTankDevice();
  /**
   * This tank is left without a tank number for the ping test.
   */
  BTls350FuelTankDevice unset = new BTls350FuelTankDevice();
  BTls250FuelTankDevice tank250 = new BTls250FuelTankDevice();
  BTls250IrDemuxedPointsFolder fields = new BTls250IrDemuxedPointsFolder();

  @BeforeClass
  public void start()
    throws Exception
  {
    TankConsole.Tank t = console.tank(2);
    t.product = 3;
    t.setVolume(4321);
    t.temperature = 55.5f;
    console.start();
    System.setProperty("serial.tlsCom", "" + console.getPort());
    TestStation.services();

    BTls350SerialConsole net350 = new BTls350SerialConsole();
    net350.getSerialPortConfig().setPortName("tlsCom");
    tank350.setTankNumber(2);
    net350.add("Console", consoleDevice);
    net350.add("Tank2", tank350);
    net350.add("Unset", unset);
    net350.startComm();

    BTls250SerialConsole net250 = new BTls250SerialConsole();
    net250.getSerialPortConfig().setPortName("tlsCom");
    tank250.setTankNumber(2);
    net250.add("Tank2", tank250);
    // The TLS-250 inventory reply is split into the field points of this folder, which the
    // priority 1 test reads.
    BTls250IrDemuxedPointDeviceExt demuxed = new BTls250IrDemuxedPointDeviceExt();
    demuxed.add("fields", fields);
    tank250.add("inventory", demuxed);
    net250.startComm();
    tank250.start();
  }

  /**
   * TestNG runs lower priorities first: the pings, then the TLS-250 fields, then the test that
   * stops the console.
   */
  @Test(priority = 0)
  public void pingsReachTheConsole()
  {
    for (BDevice d : new BDevice[] { consoleDevice, tank350, tank250 })
    {
      d.ping();
      assertTrue(d.getStatus().isOk(), d.getName());
    }
    // a tank without its number is never asked
    unset.ping();
    assertTrue(unset.getStatus().isDown());
    assertEquals(unset.getFaultCause(), "pingFail");
  }

  @Test(priority = 1)
  public void tls250InventoryFillsFieldPoints()
  {
    // The test relies on the ping refreshing the inventory. Volume, temperature and product then
    // match what start set, and the message tank is 2, the tank's number.
    tank250.ping();
    assertEquals(fields.getVolume().getOut().getValue(), 4321.0);
    assertEquals(fields.getTemperature().getOut().getValue(), 55.5);
    assertEquals(fields.getFuelLevel().getOut().getValue(), 60.0);
    assertEquals(fields.getMessageTank().getOut().getValue(), 2.0);
    assertEquals(fields.getProduct().getOut().getValue(), 3.0);
    assertFalse(fields.getReadTime().getOut().getValue().isEmpty());
    assertTrue(fields.getActive().getOut().getValue());
  }

  @Test(priority = 3)
  public void pingFailsWhenTheConsoleIsGone()
    throws Exception
  {
    // With the console stopped no reply comes, and the ping marks the tank down.
    console.stop();
    tank350.ping();
    assertTrue(tank350.getStatus().isDown());
    assertEquals(tank350.getFaultCause(), "pingFail");
  }
}
