package com.tridium.zwave.point;

import com.tridium.zwave.BZWaveDevice;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a Z-Wave device.
 */
public class BZWavePointDeviceExt
  extends BPointDeviceExt
{
  public Type getDeviceType() { return BZWaveDevice.TYPE; }

  /**
   * Add a point of the type under the name, with a Z-Wave proxy for the command class and its
   * read, write and report commands, aux selector and instance.
   */
  public static BControlPoint addPoint(BZWavePointDeviceExt ext, String name, Type pointType,
    int cmdClass, int readCmd, int writeCmd, int reportCmd, int auxSelector, int instance,
    BPollFrequency pollFrequency, BFacets facets)
  {
    BZWaveProxyExt proxy = new BZWaveProxyExt();
    proxy.setCommandClass(cmdClass);
    proxy.setReadCommand(readCmd);
    proxy.setWriteCommand(writeCmd);
    proxy.setReportCommand(reportCmd);
    proxy.setAuxSelector(auxSelector);
    proxy.setInstance(instance);
    proxy.setPollFrequency(pollFrequency);
    BControlPoint point = (BControlPoint)pointType.getInstance();
    point.setFacets(facets);
    point.setProxyExt(proxy);
    ext.add(name, point);
    return point;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWavePointDeviceExt.class);
}
