/*
 * Routes Scene Controller Configuration reports to the matching configuration component that a
 * user placed under one of the device's extensions; no points are created for this class.
 * processUpdate checks the command byte and peeks the group id. It then hands the rest of the
 * stream to the first configuration whose group id matches.
 */
package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.scene.BZWaveSceneControllerConf;

import javax.baja.driver.BDeviceExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Scene Controller Configuration command class (0x2D): a REPORT (3) goes to the device's
 * scene controller configuration of the reported group id.
 */
public class BCcSceneControllerConf
  extends BCmdClassObject
{
  public int getCommandClass() { return COMMAND_CLASS_SCENE_CONTROLLER_CONF; }
  public int getCommandType() { return SCENE_CONTROLLER_CONF_REPORT; }
  public int getAuxSelector() { return -1; }
  public BFacets getReportFacets() { return BFacets.NULL; }
  public BStatusValue getValue() { return null; }
  public String getDefaultAddName() { return "sceneControllerConf"; }

  /**
   * The configurations are made by the user under a device extension; nothing to add.
   */
  public void addCmdClass(BZWaveDevice device, int instance) {}

  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    if (cmd != SCENE_CONTROLLER_CONF_REPORT)
    {
      BZWaveDevice.usLog.trace(device.getNodeId() + ": Unsupported command for CommandClassSceneControllerConf: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    // Mark and reset leave the group id byte unread, so readData gets the report starting from its
    // group id.
    in.mark(0);
    int groupId = in.readByte();
    in.reset();
    BDeviceExt[] exts = device.getDeviceExts();
    // Extensions are searched in order, and the search stops at the first match. A group id with
    // no configuration drops the report without a log entry.
    for (int i = 0; i < exts.length; i++)
    {
      BZWaveSceneControllerConf[] confs = (BZWaveSceneControllerConf[])exts[i].getChildren(BZWaveSceneControllerConf.class);
      for (int j = 0; j < confs.length; j++)
        if (confs[j].getGroupId() == groupId) { confs[j].readData(in); return; }
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCcSceneControllerConf.class);
}
