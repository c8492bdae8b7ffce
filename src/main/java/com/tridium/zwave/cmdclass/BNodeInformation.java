package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.util.BCmdClassInfo;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The node information of a device (its "nodeInfo" child): one BCmdClassInfo per command class
 * the node supports, with its version and number of instances.
 */
public class BNodeInformation
  extends BComponent
{
  public static String ADD_NAME = "nodeInfo";

  /**
   * The command classes the device's node supports, or null when it has no node information.
   */
  public static BCmdClassInfo[] getSupportedCmdClasses(BZWaveDevice device)
  {
    BNodeInformation info = device.getNodeInformation();
    if (info == null) return null;
    return (BCmdClassInfo[])info.getChildren(BCmdClassInfo.class);
  }

  /**
   * The device's information of the command class, or null.
   */
  public static BCmdClassInfo getCmdClassInfo(BZWaveDevice device, int cmdClass)
  {
    BCmdClassInfo[] infos = getSupportedCmdClasses(device);
    for (int i = 0; infos != null && i < infos.length; i++)
      if (infos[i].getCmdClassType().getOrdinal() == cmdClass) return infos[i];
    return null;
  }

  /**
   * Record the number of instances of the command class that the node reported.
   */
  public static void setClassInstances(BZWaveDevice device, int cmdClass, int instances)
  {
    BCmdClassInfo info = getCmdClassInfo(device, cmdClass);
    if (info != null) info.setInstances(instances);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNodeInformation.class);
}
