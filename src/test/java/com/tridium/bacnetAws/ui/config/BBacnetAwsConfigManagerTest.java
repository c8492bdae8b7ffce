/*
 * Tests the config manager view on a device's config extension through its controller commands. A
 * handler set in BDialog.user fills in the new object's identifier. Create and delete each run as
 * jobs that must end before the station and the remote device are checked. The delete command's
 * enabled state follows the table selection and the object services the device reports.
 */
package com.tridium.bacnetAws.ui.config;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;

import com.tridium.bacnetAws.BBacnetAwsDevice;
import com.tridium.bacnetAws.TestDevice;

import java.util.ArrayList;

import javax.baja.bacnet.BBacnetObject;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.ui.BDialog;
import javax.baja.workbench.mgr.MgrEdit;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

/**
 * Creating and deleting a device's objects from the config manager view on its config extension.
 */
public class BBacnetAwsConfigManagerTest
{
  /**
   * BDialog.user is static, so a handler left set would answer dialogs in later tests.
   */
  @AfterMethod
  public void noUser() { BDialog.user = null; }

  @Test
  public void newAndDeleteReachTheDevice()
    throws Exception
  {
    TestDevice t = new TestDevice();
    ArrayList events = new ArrayList();
    // A second device at the same address, overridden to record each create and delete event in
    // order.
    BBacnetAwsDevice device = new BBacnetAwsDevice()
    {
      public void fireObjectCreated(BString e) { events.add("created " + e); }
      public void fireObjectDeleted(BString e) { events.add("deleted " + e); }
    };
    device.getAddress().setMacAddress(t.device.getAddress().getMacAddress());
    t.net.add("Dev2", device);
    device.ping();
    // The manager type comes from the first agent registered on the config extension.
    BBacnetAwsConfigManager m = (BBacnetAwsConfigManager)Sys.getType(device.getConfig().getAgents(null).get(0)).newInstance();
    m.load(device.getConfig());
    BBacnetAwsConfigManager.AwsController c = (BBacnetAwsConfigManager.AwsController)m.getController();

    BDialog.user = d -> {
      // Sets cell 2 of the first row to object type 2, instance 9, which the test later reads back
      // as analogValue:9.
      if (d.getContent() instanceof MgrEdit) ((MgrEdit)d.getContent()).getRows()[0].setCell(2, BBacnetObjectIdentifier.make(2, 9));
    };
    c.create.invoke();
    TestDevice.jobsDone();
    BBacnetObject created = (BBacnetObject)device.getConfig().get("BacnetObject");
    assertEquals(created.getObjectId().toString(), "analogValue:9");
    assertEquals(t.remote.getObject(2, 9).getName(), "BacnetObject");

    m.getTable().getSelection().select(1);
    // updateCommands recomputes the commands' state from the new selection before delete is
    // invoked.
    c.updateCommands();
    c.delete.invoke();
    TestDevice.jobsDone();
    assertNull(device.getConfig().get("BacnetObject"));
    assertNull(t.remote.getObject(2, 9));
    assertEquals(events.toString(), "[created analogValue:9, deleted analogValue:9]");
  }

  @Test
  public void commandsFollowTheDeviceServices()
  {
    TestDevice t = new TestDevice();
    t.remote.unsupport("deleteObject");
    // The device reads again the services the remote supports, which now lack deleteObject.
    t.device.ping();
    BBacnetAwsConfigManager m = new BBacnetAwsConfigManager();
    m.load(t.device.getConfig());
    BBacnetAwsConfigManager.AwsController c = (BBacnetAwsConfigManager.AwsController)m.getController();
    assertNotNull(m.getModel().getNewTypes()[0]);
    assertEquals(c.create.isEnabled(), true);
    m.getTable().getSelection().select(0);
    c.updateCommands();
    // With a row selected, delete stays disabled because the device no longer reports
    // deleteObject.
    assertFalse(c.delete.isEnabled());
  }
}
