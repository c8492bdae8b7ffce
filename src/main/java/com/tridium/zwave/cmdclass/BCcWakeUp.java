/*
 * Keeps a sleeping node's wake-up state as the device child named ADD_NAME. addCmdClass adds this
 * object itself under that name when the name is free. processUpdate writes each interval report
 * and wake-up notification to the child that device.getWakeUpClass() returns, not to the instance
 * it was called on.
 */
package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Wake Up command class (0x84) of a sleeping node, its "wakeUp" child: the interval the
 * node reports (INTERVAL_REPORT 6) and the time of its last WAKE_UP_NOTIFICATION (7).
 */
public class BCcWakeUp
  extends BCmdClassObject
{
  public static final Property wakeUpInterval = newProperty(1, BRelTime.DEFAULT, null);
  public static final Property lastWakeUp = newProperty(1, BAbsTime.NULL, null);

  public BRelTime getWakeUpInterval() { return (BRelTime)get(wakeUpInterval); }
  public void setWakeUpInterval(BRelTime v) { set(wakeUpInterval, v, null); }
  public BAbsTime getLastWakeUp() { return (BAbsTime)get(lastWakeUp); }
  public void setLastWakeUp(BAbsTime v) { set(lastWakeUp, v, null); }

  /**
   * When the node is next awake: its last wake-up plus the interval.
   */
  public BAbsTime getNextWakeUp() { return getLastWakeUp().add(getWakeUpInterval()); }

  public static String ADD_NAME = "wakeUp";

  public int getCommandClass() { return 0x84; }
  public int getCommandType() { return -1; }
  public int getAuxSelector() { return -1; }
  public BFacets getReportFacets() { return BFacets.NULL; }
  public BStatusValue getValue() { return null; }
  public String getDefaultAddName() { return ADD_NAME; }

  public void addCmdClass(BZWaveDevice device, int instance)
  {
    if (device.get(ADD_NAME) == null) device.add(ADD_NAME, this);
  }

  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    BCcWakeUp wakeUp = device.getWakeUpClass();
    // When that child is missing, or for any other command, the frame is only traced.
    if (wakeUp == null || (cmd != 6 && cmd != 7))
    {
      BZWaveDevice.usLog.trace(device.getNodeId() + ": Unsupported command for CommandClassWakeUp: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    if (cmd == 6)
      wakeUp.setWakeUpInterval(BRelTime.makeSeconds((in.readWord() << 8) | in.readByte()));
    else
      wakeUp.setLastWakeUp(BAbsTime.now());
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCcWakeUp.class);
}
