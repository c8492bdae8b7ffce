/*
 * Checks the group data manager's object map dump and a proxy ext's dump. Points A and B share
 * group 1/1/2 and C is alone on 3/2/1. The expected dump lists A and B under one group key and C
 * under another, and A's ext lists its address. Output is captured only after the device has
 * started.
 */
package com.tridium.knxnetIp.comms;

import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.KnxFixture;
import com.tridium.knxnetIp.point.BKnxBooleanProxyExt;
import com.tridium.knxnetIp.point.BKnxNumericProxyExt;
import com.tridium.knxnetIp.point.BKnxProxyExt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;

import org.testng.annotations.Test;

public class BGroupDataManagerTest
{
  @Test
  public void dumpsRegisteredGroupsAndExtAddresses()
    throws Exception
  {
    KnxFixture f = new KnxFixture();
    BBooleanPoint a = f.point("A", new BBooleanPoint(), new BKnxBooleanProxyExt(), "DPST-1-1", "1/1/2");
    f.point("B", new BNumericPoint(), new BKnxNumericProxyExt(), "DPST-1-1", "1/1/2");
    f.point("C", new BNumericPoint(), new BKnxNumericProxyExt(), "DPST-9-1", "3/2/1");
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    try
    {
      f.startDevice();
      // Redirected only after startDevice, so nothing printed during connection ends up in buf. It
      // is restored in finally before f.stop.
      System.setOut(new PrintStream(buf, true));
      f.device.getGroupDataManager().dumpObjectMap();
      ((BKnxProxyExt)a.getProxyExt()).dump();
    }
    finally
    {
      System.setOut(out);
      f.stop();
    }
    String s = buf.toString();
    // The expected strings must match the dump text character for character, including spacing; s
    // is the failure message, so a mismatch shows the whole dump.
    assertTrue(s.contains("group key:1/1/2 A  B"), s);
    assertTrue(s.contains("group key:3/2/1 C"), s);
    assertTrue(s.contains("group addreses: 1/1/2"), s);
  }
}
