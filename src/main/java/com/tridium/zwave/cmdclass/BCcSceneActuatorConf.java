/*
 * Routes Scene Actuator Configuration reports to the matching configuration component that a user
 * placed under one of the device's extensions; no points are created for this class. processUpdate
 * checks the command byte and peeks the scene id. It then hands the rest of the stream to the
 * first configuration whose id matches.
 */
package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.scene.BZWaveSceneActuatorConf;

import javax.baja.driver.BDeviceExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Scene Actuator Configuration command class (0x2C): a REPORT (3) goes to the device's
 * scene actuator configuration of the reported scene id.
 */
public class BCcSceneActuatorConf
  extends BCmdClassObject
{
  public int getCommandClass() { return COMMAND_CLASS_SCENE_ACTUATOR_CONF; }
  public int getCommandType() { return SCENE_ACTUATOR_CONF_REPORT; }
  public int getAuxSelector() { return -1; }
  public BFacets getReportFacets() { return BFacets.NULL; }
  public BStatusValue getValue() { return null; }
  public String getDefaultAddName() { return "sceneActuatorConf"; }

  /**
   * The configurations are made by the user under a device extension; nothing to add.
   */
  public void addCmdClass(BZWaveDevice device, int instance) {}

  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    if (cmd != SCENE_ACTUATOR_CONF_REPORT)
    {
      BZWaveDevice.usLog.trace(device.getNodeId() + ": Unsupported command for CommandClassSceneActuatorConf: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    // Mark and reset leave the scene id byte unread, so readData gets the report starting from its
    // scene id.
    in.mark(0);
    int sceneId = in.readByte();
    in.reset();
    BDeviceExt[] exts = device.getDeviceExts();
    // Extensions are searched in order, and the search stops at the first match. A scene id with
    // no configuration drops the report without a log entry.
    for (int i = 0; i < exts.length; i++)
    {
      BZWaveSceneActuatorConf[] confs = (BZWaveSceneActuatorConf[])exts[i].getChildren(BZWaveSceneActuatorConf.class);
      for (int j = 0; j < confs.length; j++)
        if (confs[j].getSceneId() == sceneId) { confs[j].readData(in); return; }
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCcSceneActuatorConf.class);
}
