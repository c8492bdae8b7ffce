package com.tridium.zwave;

import com.tridium.basicdriver.BBasicDevice;
import com.tridium.zwave.cmdclass.BCcWakeUp;
import com.tridium.zwave.cmdclass.BNodeInformation;
import com.tridium.zwave.learn.BZWaveLearnDevicesJob;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.point.BZWavePointDeviceExt;
import com.tridium.zwave.util.BCmdClassInfo;

import javax.baja.log.Log;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Z-Wave node: its node id, whether it listens (a sleeping node does not and is not polled),
 * its node information, its points and, as children, its command class objects.
 */
public class BZWaveDevice
  extends BBasicDevice
{
  public static final Property nodeId = newProperty(0, 0, null);
  public static final Property nodeListening = newProperty(0, true, null);
  public static final Property nodeInfo = newProperty(0, new BNodeInformation(), null);
  public static final Property points = newProperty(0, new BZWavePointDeviceExt(), null);

  public int getNodeId() { return getInt(nodeId); }
  public void setNodeId(int v) { setInt(nodeId, v, null); }
  public boolean isNodeListening() { return getBoolean(nodeListening); }
  public void setNodeListening(boolean v) { setBoolean(nodeListening, v, null); }
  public BNodeInformation getNodeInformation() { return (BNodeInformation)get(nodeInfo); }
  public BZWavePointDeviceExt getPoints() { return (BZWavePointDeviceExt)get(points); }

  public BZWaveNetwork getZWaveNetwork() { return (BZWaveNetwork)getNetwork(); }

  /**
   * The version of the command class that the node information gives, 1 when it gives none.
   */
  public int getCommandClassVersion(int cmdClass)
  {
    BCmdClassInfo info = BNodeInformation.getCmdClassInfo(this, cmdClass);
    return info == null ? 1 : info.getVersion();
  }

  /**
   * Ping the node with a no-operation command: the controller's callback tells whether the node
   * took it; busy tells neither. A node that is not listening sleeps and is not pinged.
   */
  public void doPing()
  {
    if (!isNodeListening()) return;
    int rc = getZWaveNetwork().sendDataReq(new SerialSendData(getNodeId(), new byte[] { 0 }, 5, false));
    if (rc == 0) pingOk();
    else if (rc != 0x80) pingFail(BZWaveNetwork.getTxResultString(rc));
  }

  public BCcWakeUp getWakeUpClass()
  {
    BValue v = get(BCcWakeUp.ADD_NAME);
    return v instanceof BCcWakeUp ? (BCcWakeUp)v : null;
  }

  /**
   * The learn job waiting for this node's instance reports, and the command class it waits on:
   * none while no learn job runs (the learn job is not in this build).
   */
  public BZWaveLearnDevicesJob getReadInstanceInfoJob() { return readInstanceInfoJob; }
  public int getInstanceInfoUpdateLastCmdClass() { return instanceInfoUpdateLastCmdClass; }

  public static Log usLog = Log.getLog("zwave.us");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveDevice.class);

  private volatile BZWaveLearnDevicesJob readInstanceInfoJob;
  private volatile int instanceInfoUpdateLastCmdClass = -1;
}
