/*
 * Reads, writes and activates scene configurations on two devices of one TestNet shared by the
 * class: actuator scenes on node 2 and scene controller groups on node 3. Each configuration is
 * added under its device's points before any read or write. Each test waits for the node or the
 * configuration to change before asserting.
 */
package com.tridium.zwave.scene;

import static com.tridium.zwave.TestNet.waitFor;
import static org.testng.Assert.assertEquals;

import com.tridium.zwave.TestNet;
import com.tridium.zwave.enums.BDurationUnits;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class ScenesTest
{
  @BeforeClass
  public void start() throws Exception { t = new TestNet(); }

  @AfterClass
  public void stop() throws Exception { t.stop(); }

  @Test
  public void actuatorWriteReadActivate()
    throws Exception
  {
    // Scene 7 holds level 30 and duration byte 0x85, which the assertions read back as 5 minutes.
    t.controller.node(2).actuatorScenes.put(7, new int[] { 30, 0x85 });
    BZWaveSceneActuatorConf seven = new BZWaveSceneActuatorConf();
    seven.setSceneId(7);
    t.n2.getPoints().add("scene7", seven);
    seven.read();
    waitFor(() -> seven.getLevel() == 30);
    assertEquals(seven.getLevel(), 30);
    assertEquals(seven.getDimmingDuration(), 5);
    assertEquals(seven.getDurationUnits(), BDurationUnits.minute);

    BZWaveSceneActuatorConf five = new BZWaveSceneActuatorConf();
    five.setSceneId(5);
    five.setLevel(60);
    five.setOverride(true);
    five.setDimmingDuration(10);
    t.n2.getPoints().add("scene5", five);
    five.write();
    waitFor(() -> t.controller.node(2).actuatorScenes.get(5) != null);
    // TestNG compares the int arrays element by element. A duration of 10 with no units set is
    // stored as 10.
    assertEquals(t.controller.node(2).actuatorScenes.get(5), new int[] { 60, 10 });
    // activate makes the node apply scene 5, so its basic value becomes the scene's level, 60.
    five.activate();
    waitFor(() -> t.controller.node(2).basic == 60);
    assertEquals(t.controller.node(2).basic, 60);
  }

  @Test
  public void controllerWriteReadsBack()
    throws Exception
  {
    BZWaveSceneControllerConf group = new BZWaveSceneControllerConf();
    group.setGroupId(1);
    group.setSceneId(5);
    group.setDimmingDuration(2);
    group.setDurationUnits(BDurationUnits.minute);
    t.n3.getPoints().add("group1", group);
    group.write();
    waitFor(() -> t.controller.node(3).controllerGroups.get(1) != null);
    // Two minutes is stored as 130, and 3 reads back below as 3 seconds. Together with 0x85 above,
    // this shows the top bit marks minutes and the low seven bits hold the count.
    assertEquals(t.controller.node(3).controllerGroups.get(1), new int[] { 5, 130 });
    t.controller.node(3).controllerGroups.put(1, new int[] { 9, 3 });
    group.read();
    waitFor(() -> group.getSceneId() == 9);
    assertEquals(group.getSceneId(), 9);
    assertEquals(group.getDimmingDuration(), 3);
    assertEquals(group.getDurationUnits(), BDurationUnits.second);
  }

  private TestNet t;
}
