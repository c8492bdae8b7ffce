package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * Base class for all representations of ZWave command class data points
 */
public abstract class BCmdClassObject extends BComponent implements ZWaveMessageConst {

  public static final Property version  = newProperty(5, 1, null);   // version of the command class used for this node
  public static final Property instance = newProperty(5, 1, null);   // instance number of this command class on the node

  public int getVersion() { return getInt(version); }
  public void setVersion(int v) { setInt(version, v, null); }

  public int getInstance() { return getInt(instance); }
  public void setInstance(int v) { setInt(instance, v, null); }

  public Type getType() { return TYPE; }

  /**
   * Actions on a component under a networked device go through the network's async queue.
   * Otherwise the default component post is used.
   */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    final BZWaveNetwork network = getNetwork();
    if (network != null)
      return network.postAsync(new Invocation(this, action, arg, cx));
    return super.post(action, arg, cx);
  }

  public void initVersionInstance(BZWaveDevice device, int instanceNumber)
  {
    // Takes the version the device reported for this subclass's command class id.
    setVersion(device.getCommandClassVersion(getCommandClass()));
    setInstance(instanceNumber);
  }

  /**
   * Insures that this CC will be properly added and/or configured to handle version and/or multi instances
   * @param device         device the command class belongs to
   * @param instanceNumber override of the found instance number, needed for add of complex types
   */
  public abstract void addCmdClass(BZWaveDevice device, int instanceNumber);

  public abstract int getCommandClass();

  public abstract void processUpdate(BZWaveDevice device, ZWaveInputStream in);

  public abstract int getCommandType();

  public abstract int getAuxSelector();

  public abstract BFacets getReportFacets();

  public abstract String getDefaultAddName();



  /**
   * Get the StatusValue value of this command class value
   * @return the status value, or null if there is none
   */
  public abstract BStatusValue getValue();

  /**
   * Sends a command to a device.
   * The request is handed to the network's sendDataReq.
   *
   */
  protected void sendCmd(int destNodeId, byte[] cmd)
  {
    try
    {
      SerialSendData req = new SerialSendData(destNodeId, cmd, 5);
      BZWaveNetwork zNet = getNetwork();
      // Without a network the request is dropped. Exceptions are only printed, so callers never
      // see a failed send.
      if (zNet != null)
        zNet.sendDataReq(req);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Uses the target device's network rather than this component's parent.
   */
  protected static void sendCmd(BZWaveDevice destDevice, byte[] cmd)
  {
    try
    {
      SerialSendData req = new SerialSendData(destDevice.getNodeId(), cmd, 5);
      BZWaveNetwork zNet = destDevice.getZWaveNetwork();
      if (zNet != null)
        zNet.sendDataReq(req);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public BZWaveDevice getDevice()
  {
    // Only a direct BZWaveDevice parent counts. Under any other parent this returns null, and
    // reads and sends do nothing.
    BComplex p = getParent();
    if (p != null && p instanceof BZWaveDevice)
      return (BZWaveDevice)p;

    return null;
  }

  public BZWaveNetwork getNetwork()
  {
    BZWaveDevice device = getDevice();
    if (device != null)
      return device.getZWaveNetwork();

    return null;
  }

  //////////////////////////////////////////////////////////////////////////
  // Multi Instance related methods
  //////////////////////////////////////////////////////////////////////////
  public int getMultiInstance() { return getInstance(); }

  public void setMultiInstance(int v) { setInstance(v); }

  //////////////////////////////////////////////////////////////////////////
  // Other utility methods
  //////////////////////////////////////////////////////////////////////////

  /*
   * Finds the registered command class object handling the given command class id.
   */
  public static BCmdClassObject getInstance(int cmdClass)
  {
    // Static lookup by class id, distinct from the instance-number getter. It makes an object from
    // each registered subtype and returns the first whose id matches, or null if none does.
    final TypeInfo[] types = Sys.getRegistry().getTypes(TYPE.getTypeInfo());
    BCmdClassObject cc = null;
    for (int i = 0; i < types.length; i++)
    {
      cc = (BCmdClassObject)types[i].getInstance();
      if (cc.getCommandClass() ==  cmdClass)
        return cc;
    }

    return null;
  }

  public String getInstanceName(String s, int i)
  {
    // Instance 1 or below gets no suffix: ("sw", 1) gives "sw", ("sw", 2) gives "sw2".
    return i > 1 ? s + i : s;
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError.
   */
  static Class loadClass(final String className, final boolean impl)
  {
      try
      {
          Class cls = Class.forName(className);
          if (!impl) cls = cls.getComponentType();
          return cls;
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  public static final Type TYPE;
  static Class typeClass;
  static
  {
      Class cls = typeClass;
      if (cls == null) cls = typeClass = loadClass("[Lcom.tridium.zwave.cmdclass.BCmdClassObject;", false);
      TYPE = Sys.loadType(cls);
  }

}
