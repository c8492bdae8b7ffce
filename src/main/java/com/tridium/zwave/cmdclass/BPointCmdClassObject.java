package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.point.BZWaveProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.log.Log;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the command classes whose values are control points: it builds the frames that poll
 * and write a point's proxy.
 */
public abstract class BPointCmdClassObject
  extends BCmdClassObject
{
  /**
   * The type of control point this command class's values get.
   */
  public abstract Type getControlPointType();

  /**
   * The get frame of the proxy: command class and read command, wrapped for an instance above 1.
   */
  public byte[] getReadFrame(BZWaveProxyExt proxy)
  {
    if (proxy.getInstance() > 1) return BCcMultiInstance.getReadInstanceFrame(proxy);
    return new byte[] { (byte)proxy.getCommandClass(), (byte)proxy.getReadCommand() };
  }

  /**
   * The set frame of the proxy with the value: command class, write command and the value byte
   * (255 for true, the ordinal of an enum), wrapped for an instance above 1; null when the proxy
   * has no write command.
   */
  public byte[] getWriteFrame(BStatusValue value, BZWaveProxyExt proxy)
  {
    if (proxy.getWriteCommand() < 0) return null;
    int v;
    if (value instanceof BStatusNumeric) v = (int)((BStatusNumeric)value).getValue();
    else if (value instanceof BStatusBoolean) v = ((BStatusBoolean)value).getValue() ? 255 : 0;
    else if (value instanceof BStatusEnum) v = ((BStatusEnum)value).getValue().getOrdinal();
    else return null;
    byte[] frame = { (byte)proxy.getCommandClass(), (byte)proxy.getWriteCommand(), (byte)v };
    if (proxy.getInstance() > 1) return BCcMultiInstance.getWriteInstanceFrame(frame, proxy);
    return frame;
  }

  /**
   * The Z-Wave proxy of the device's point of that name, or null.
   */
  public BZWaveProxyExt getProxy(BZWaveDevice device, String pointName)
  {
    BValue p = device.getPoints().get(pointName);
    if (p instanceof BControlPoint && ((BControlPoint)p).getProxyExt() instanceof BZWaveProxyExt)
      return (BZWaveProxyExt)((BControlPoint)p).getProxyExt();
    return null;
  }

  public static Log ptLog = Log.getLog("zwave.pt");

  public static final Type TYPE = Sys.loadType(BPointCmdClassObject.class);
  public Type getType() { return TYPE; }
}
