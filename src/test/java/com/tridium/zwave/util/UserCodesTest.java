/*
 * Reads node 3's user codes into the device's users extension and checks that editing a code
 * writes it back to the node.
 */
package com.tridium.zwave.util;

import static com.tridium.zwave.TestNet.waitFor;
import static org.testng.Assert.assertEquals;

import com.tridium.zwave.TestNet;
import com.tridium.zwave.cmdclass.BCcUserCode;

import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import standin.ZWaveController;

public class UserCodesTest
{
  @BeforeClass
  public void start() throws Exception { t = new TestNet(); }

  @AfterClass
  public void stop() throws Exception { t.stop(); }

  @Test
  public void readUsersAndWriteAnEditedCode()
    throws Exception
  {
    ZWaveController.Node n = t.controller.node(3);
    n.numberUsers = 2;
    n.userCodes.put(1, "1234");
    n.userStatus.put(1, 1);
    n.userCodes.put(2, "98765");
    n.userStatus.put(2, 1);
    // Adding BCcUserCode puts the users extension on the device. Read then fills it with one userN
    // slot per user.
    new BCcUserCode().addCmdClass(t.n3, 1);
    BZWaveUserDeviceExt users = (BZWaveUserDeviceExt)t.n3.get("users");
    users.read();
    // user2 is the last slot filled, so once it exists both users are in.
    waitFor(() -> users.get("user2") != null);
    assertEquals(users.getNumberUsers(), 2);
    assertEquals(((BUserInfo)users.get("user1")).getUserCode(), "1234");
    assertEquals(((BUserInfo)users.get("user2")).getUserCode(), "98765");

    ((BUserInfo)users.get("user1")).set(BUserInfo.userCode, BString.make("42"), new BasicContext(null));
    // Setting the property with a context sends it to the node, where "42" arrives padded with
    // leading zeros as "0042".
    assertEquals(n.userCodes.get(1), "0042");
  }

  private TestNet t;
}
