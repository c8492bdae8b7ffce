/*
 * Gives a device a single user extension and passes its user code and users-number reports to it.
 * processUpdate reads the command byte and forwards that byte, with the rest of the stream, to the
 * first user extension.
 */
package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.util.BZWaveUserDeviceExt;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave User Code command class (0x63): hands USER_CODE_REPORT (3) and USERS_NUMBER_REPORT (5)
 * to the device's user extension.
 */
public class BCcUserCode
  extends BCmdClassObject
{
  public static String ADD_NAME = "users";

  public int getCommandClass() { return 0x63; }
  public int getCommandType() { return -1; }
  public int getAuxSelector() { return -1; }
  public BFacets getReportFacets() { return BFacets.NULL; }
  public BStatusValue getValue() { return null; }
  public String getDefaultAddName() { return ADD_NAME; }

  public void addCmdClass(BZWaveDevice device, int instance)
  {
    // The check is by type, not by name, so an extension already present under any name stops a
    // second one being added.
    if (device.getChildren(BZWaveUserDeviceExt.class).length == 0)
      device.add(ADD_NAME, new BZWaveUserDeviceExt());
  }

  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    BZWaveUserDeviceExt[] exts = (BZWaveUserDeviceExt[])device.getChildren(BZWaveUserDeviceExt.class);
    // A missing extension is also traced as an unsupported command, since both cases share this
    // message.
    if ((cmd != 3 && cmd != 5) || exts.length == 0)
    {
      BZWaveDevice.usLog.trace(device.getNodeId() + ": Unsupported command for CommandClassUserCode: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    exts[0].readUserData(cmd, in);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCcUserCode.class);
}
