/*
 * Handles the Basic command class for a device. addCmdClass creates one numeric writable point per
 * instance, named from ADD_NAME and the instance, when no point of that name exists yet.
 * processUpdate takes each incoming Basic frame and accepts only REPORT. It keeps the level byte
 * in value and passes it as a numeric status to that point's proxy.
 */
package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.point.BZWavePointDeviceExt;
import com.tridium.zwave.point.BZWaveProxyExt;

import javax.baja.control.BNumericWritable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Basic command class (0x20): one writable level point per instance, "basic" or
 * "basic"+instance. SET 1, GET 2, REPORT 3 with the level (0..99, 255 on).
 */
public class BCcBasic
  extends BPointCmdClassObject
{
  public static String ADD_NAME = "basic";

  public int getCommandClass() { return 0x20; }
  public int getCommandType() { return 3; }
  public int getAuxSelector() { return -1; }
  public BFacets getReportFacets() { return facets; }
  public BStatusValue getValue() { return new BStatusNumeric(value); }
  public String getDefaultAddName() { return ADD_NAME; }
  public Type getControlPointType() { return BNumericWritable.TYPE; }

  public void addCmdClass(BZWaveDevice device, int instance)
  {
    String name = getInstanceName(ADD_NAME, instance);
    // Looking the name up first stops a repeated call for the same instance from adding a second
    // point. The numbers passed match GET 2, SET 1 and REPORT 3 of the class comment.
    if (device.getPoints().get(name) == null)
      BZWavePointDeviceExt.addPoint(device.getPoints(), name, getControlPointType(), getCommandClass(),
        2, 1, 3, -1, instance, BPollFrequency.normal, facets);
  }

  public void processUpdate(BZWaveDevice device, ZWaveInputStream in)
  {
    int cmd = in.readByte();
    if (cmd != 3)
    {
      BZWaveDevice.usLog.trace(device.getNodeId() + ": Unsupported command for CommandClassBasic: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    // The level is the byte after the command. The point is found by the instance that
    // getMultiInstance() gives, so a report with no matching point is only traced.
    value = in.readByte();
    BZWaveProxyExt proxy = getProxy(device, getInstanceName(ADD_NAME, getMultiInstance()));
    if (proxy == null)
      ptLog.trace("could not find proxy for: " + device.getName() + '.' + getInstanceName(ADD_NAME, getMultiInstance()));
    else
      proxy.readOk(new BStatusNumeric(value));
  }

  static BFacets facets = BFacets.makeNumeric(0);
  int value;

  public static final Type TYPE = Sys.loadType(BCcBasic.class);
  public Type getType() { return TYPE; }
}
