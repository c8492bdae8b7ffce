/*
 * Looks up a device's default basic command point from its device class code, on a network that is
 * never started.
 */
package com.tridium.zwave.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.cmdclass.BCcBasic;

import javax.baja.control.BNumericWritable;

import org.testng.annotations.Test;

public class DeviceClassTableTest
{
  @Test
  public void defaultBasicPointOfTheDeviceClass()
  {
    BZWaveNetwork net = new BZWaveNetwork();
    BZWaveDevice d = new BZWaveDevice();
    net.add("d", d);
    // Only the basic class is added, so only a device class whose first entry is basic finds a
    // point.
    new BCcBasic().addCmdClass(d, 1);
    // generic thermostat: basic (0x20) first
    assertEquals(DeviceClassTable.getDefaultBasicCommandPoint(d, 0x0800), d.getPoints().get("basic"));
    assertEquals(DeviceClassTable.getDefaultBasicCommandPointType(d, 0x0800), BNumericWritable.TYPE);
    // binary power switch: switch binary (0x25) first, which has no point class here
    assertNull(DeviceClassTable.getDefaultBasicCommandPoint(d, 0x1001));
    // An unknown class code also gives null.
    assertNull(DeviceClassTable.getDefaultBasicCommandPoint(d, 0x7777));
  }
}
