package com.tridium.zwave;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.zwave.cmdclass.BCmdClassObject;
import com.tridium.zwave.comm.serial.BZWaveSerialPlugIn;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;
import com.tridium.zwave.util.BZWaveApiParam;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.sys.Action;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

/**
 * A Z-Wave network: the nodes behind one Z-Wave controller on a serial port (its commPlugIn).
 * On start it opens the port and asks the controller for its version and capabilities. Commands
 * go to the nodes through ZW_SendData; the nodes' commands come back through
 * ApplicationCommandHandler and are handed to the command class that handles them.
 */
public class BZWaveNetwork
  extends BBasicNetwork
  implements ZWaveMessageConst
{
  public static final Property commPlugIn = newProperty(0, new BZWaveSerialPlugIn(), null);
  public static final Property readBackTime = newProperty(0, BRelTime.makeSeconds(2), null);
  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);
  public static final Action sendSerialApiRequest = newAction(0, new BZWaveApiParam(), null);

  public BZWaveSerialPlugIn getCommPlugIn() { return (BZWaveSerialPlugIn)get(commPlugIn); }
  public BRelTime getReadBackTimeRel() { return (BRelTime)get(readBackTime); }
  public void setReadBackTime(BRelTime v) { set(readBackTime, v, null); }
  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap)get(tuningPolicies); }

  public void sendSerialApiRequest(BZWaveApiParam p) { invoke(sendSerialApiRequest, p, null); }

  public BZWaveNetwork()
  {
    getTuningPolicies().add("defaultPolicy", new BZWaveTuningPolicy());
  }

  public Type getDeviceType() { return BZWaveDevice.TYPE; }
  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

////////////////////////////////////////////////////////////////
// Comm
////////////////////////////////////////////////////////////////

  /**
   * The serial plug-in is the comm of this network.
   */
  protected Comm makeComm() { return null; }

  /**
   * Open the port and read the controller; a port that can't be opened is the network's fault.
   */
  public void startComm()
    throws Exception
  {
    try
    {
      getCommPlugIn().open();
    }
    catch (Exception e)
    {
      configFail("Could not enable serial communication (" + e + ')');
      throw e;
    }
    configOk();
    sendSerialApiRequest(new BZWaveApiParam());
    sendSerialApiRequest(new BZWaveApiParam(FUNC_ID_SERIAL_API_GET_CAPABILITIES));
    sendSerialApiRequest(new BZWaveApiParam(FUNC_ID_ZW_GET_CONTROLLER_CAPABILITIES));
  }

  public void stopComm()
  {
    getCommPlugIn().close();
  }

  /**
   * Send the Serial API request (with the node id when one is given) and hand its response to
   * the component that reads it.
   */
  public void doSendSerialApiRequest(BZWaveApiParam p)
    throws Exception
  {
    byte[] data = p.getNodeId() == 0 ? new byte[0] : new byte[] { (byte)p.getNodeId() };
    byte[] res = getCommPlugIn().request(p.getCmd(), data);
    if (res == null)
    {
      getLog().error(getName() + ": no response to Serial API request 0x" + Integer.toHexString(p.getCmd()));
      return;
    }
    ZWaveInputStream in = new ZWaveInputStream(res);
    switch (p.getCmd())
    {
      case FUNC_ID_SERIAL_API_GET_CAPABILITIES:
        getCommPlugIn().getSerialApiCapabilities().readData(in);
        break;
      case FUNC_ID_ZW_GET_CONTROLLER_CAPABILITIES:
        getCommPlugIn().getControllerCapabilities().readData(in);
        break;
      case FUNC_ID_ZW_GET_VERSION:
        // a zero-terminated library version text, then the library type
        String v = in.readString(12);
        if (v.indexOf(0) >= 0) v = v.substring(0, v.indexOf(0));
        getCommPlugIn().setVersion(v + " (library type " + in.readByte() + ")");
        break;
      default:
        getLog().message(getName() + ": response to 0x" + Integer.toHexString(p.getCmd()) + ": " + res.length + " bytes");
    }
  }

  /**
   * Send the command to its node and wait for the controller's callback: the transmit status,
   * 0 when the node took it (see getTxResultString).
   */
  public int sendDataReq(SerialSendData req)
  {
    try
    {
      return getCommPlugIn().sendData(req);
    }
    catch (Exception e)
    {
      getLog().error(getName() + ": send to node " + req.getNodeId() + " failed: " + e);
      return -1;
    }
  }

  public static String getTxResultString(int rc)
  {
    switch (rc)
    {
      case 0: return "transmit complete ok";
      case 1: return "transmit complete no ack";
      case 2: return "transmit complete fail";
      case 3: return "routing not idle";
      case 4: return "transmit complete no route";
      case 0x80: return "busy";
      case -1: return "no response from controller";
      default: return "unknown transmit result 0x" + Integer.toHexString(rc);
    }
  }

  /**
   * A command a node sent (ApplicationCommandHandler data: status, source node, length,
   * command): handled off the serial reader, by the command class object of its class.
   */
  public void applicationCommand(final byte[] data)
  {
    postAsync(new Runnable()
    {
      public void run()
      {
        int node = data[1] & 0xFF;
        int len = Math.min(data[2] & 0xFF, data.length - 3);
        BZWaveDevice device = getDevice(node);
        BCmdClassObject cc = len > 0 ? getCommandClassInstance(data[3] & 0xFF) : null;
        if (device == null || cc == null)
        {
          BZWaveDevice.usLog.trace(node + ": command not handled: " + (len > 0 ? "0x" + Integer.toHexString(data[3] & 0xFF) : "empty"));
          return;
        }
        cc.processUpdate(device, new ZWaveInputStream(data, 4, len - 1));
      }
    });
  }

  public BZWaveDevice getDevice(int nodeId)
  {
    BDevice[] devices = getDevices();
    for (int i = 0; i < devices.length; i++)
      if (devices[i] instanceof BZWaveDevice && ((BZWaveDevice)devices[i]).getNodeId() == nodeId)
        return (BZWaveDevice)devices[i];
    return null;
  }

  /**
   * The handler of the command class: an object of the registered command class type with
   * that id, or null.
   */
  public BCmdClassObject getCommandClassInstance(int cmdClass)
  {
    return BCmdClassObject.getInstance(cmdClass);
  }

  /**
   * Run the work on the network's worker thread.
   */
  public IFuture postAsync(Runnable r)
  {
    postWrite(r);
    return r instanceof IFuture ? (IFuture)r : null;
  }

  /**
   * No controller replication is run by this network.
   */
  public boolean isReplicationInProcess() { return false; }

  /**
   * How long after a write its point is read back, in milliseconds.
   */
  public int getReadBackTime() { return (int)getReadBackTimeRel().getMillis(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZWaveNetwork.class);
}
