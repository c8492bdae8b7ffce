/*
 * Checks the trace actions that a started KNX network adds to itself and its devices when
 * communications tracing is switched on, and removes when tracing is switched off. It also checks
 * how the include-in-trace flags change when those actions are invoked. The network is stopped in
 * finally even when an assertion fails.
 */
package com.tridium.knxnetIp.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.driver.BKnxDevice;
import com.tridium.knxnetIp.driver.BKnxNetwork;

import javax.baja.sys.BAction;

import org.testng.annotations.Test;

public class BCheckTraceablesActionsActionTest
{
  @Test
  public void commsTraceSwitchAddsAndRemovesTraceActions()
    throws Exception
  {
    BKnxNetwork net = new BKnxNetwork();
    BKnxDevice d1 = new BKnxDevice(), d2 = new BKnxDevice();
    net.add("D1", d1);
    net.add("D2", d2);
    net.start();
    try
    {
      // Tracing is enabled twice in a row; the count of six dynamic properties checked below is
      // taken after both calls.
      net.setCommsTraceEnabled(true);
      net.setCommsTraceEnabled(true);
      ((BAction)d1.get("ExcludeAllButChildrenAction")).invoke(d1, null);
      assertFalse(net.getIncludeInTrace());
      assertTrue(d1.getIncludeInTrace());
      assertFalse(d2.getIncludeInTrace());
      ((BAction)d2.get("IncludeAllOtherTraceablesAction")).invoke(d2, null);
      assertTrue(net.getIncludeInTrace() && d1.getIncludeInTrace() && d2.getIncludeInTrace());
      assertEquals(d1.getDynamicPropertiesArray().length, 6);
      net.setCommsTraceEnabled(false);
      // Switching tracing off removes the actions from both the device and the network.
      assertNull(d1.get("IncludeChildrenAction"));
      assertNull(net.get("IncludeChildrenAction"));
    }
    finally
    {
      net.stop();
    }
  }
}
