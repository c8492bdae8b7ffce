/*
 * Holds one scene's settings for a scene actuator device and moves them to and from the node as
 * Z-Wave command bytes. The post method sends the read, write and activate actions to the owning
 * network's postAsync instead of the default posting. Their handlers build a command frame from
 * the properties and send it with sendDataReq. getDimmingDurationInt and getOverrideInt encode
 * properties into single bytes, while readData and the BRelTime setter decode bytes and times back
 * into properties. The device, node id and network are found on each call by walking up the
 * parents to the enclosing device extension.
 */
package com.tridium.zwave.scene;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.enums.BDurationUnits;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * Configures a single scene on a scene actuator device.
 */
public class BZWaveSceneActuatorConf
    extends BComponent implements ZWaveMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  // Properties
  
  /*+ sceneId property +*/
  public static final Property sceneId = newProperty(1, 0, null);
  public int getSceneId() { return getInt(sceneId); }
  public void setSceneId(int v) { setInt(sceneId, v, null); }
  
  /*+ dimmingDuration property +*/
  public static final Property dimmingDuration = newProperty(1, 0, null);
  public int getDimmingDuration() { return getInt(dimmingDuration); }
  public void setDimmingDuration(int v) { setInt(dimmingDuration, v, null); }
  
  /*+ durationUnits property +*/
  public static final Property durationUnits = newProperty(1, BDurationUnits.second, null);
  public BDurationUnits getDurationUnits() { return (BDurationUnits)get(durationUnits); }
  public void setDurationUnits(BDurationUnits v) { set(durationUnits, v, null); }
  
  /*+ override property +*/
  public static final Property override = newProperty(1, false, null);
  public boolean getOverride() { return getBoolean(override); }
  public void setOverride(boolean v) { setBoolean(override, v, null); }
  
  
  /*+ level property +*/
  public static final Property level = newProperty(1, 0, null);
  public int getLevel() { return getInt(level); }
  public void setLevel(int v) { setInt(level, v, null); }

  // Actions
  
  /*+ read() action +*/
  public static final Action read = newAction(16, null);
  public void read() { invoke(read, null, null); }
  
  /*+ write() action +*/
  public static final Action write = newAction(16, null);
  public void write() { invoke(write, null, null); }
  
  /*+ activate() action +*/
  public static final Action activate = newAction(16, null);
  public void activate() { invoke(activate, null, null); }


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public Type getType() { return TYPE; }

  //////////////////////////////////////////////////////////////////////////
  // Extension's Extension access
  //////////////////////////////////////////////////////////////////////////
  
  public BDeviceExt getDeviceExt()
  {
    // Walks up one ancestor at a time and returns the nearest BDeviceExt, or null when none
    // encloses this component, for example when it is unparented.
    BComplex p = getParent();
    while ( p != null )
    {
      if ( p instanceof BDeviceExt )
        return (BDeviceExt)p;
      
      p = p.getParent();
    }
    return null;
  }
  
  //////////////////////////////////////////////////////////////////////////
  // Serial API Actions
  //////////////////////////////////////////////////////////////////////////

  public IFuture post(final Action action, final BValue arg, final Context cx)
  {
    // Only these three actions go to the network; any other action, or a device whose network is
    // null, falls through to the default posting.
    if ( action.equals(activate) || action.equals(read) || action.equals(write) )
    {
      BZWaveNetwork network = (BZWaveNetwork)getDeviceExt().getDevice().getNetwork();
      if ( network != null )
        return network.postAsync( new Invocation(this, action, arg, cx ) );
    }
    
    return super.post(action, arg, cx);
  }
  
  public void doRead()
  {
    // Sends a three-byte actuator get for this scene id; readData is the shown method that turns
    // scene, level and duration bytes into properties.
    BZWaveDevice node = (BZWaveDevice)getDeviceExt().getDevice();
    
    byte[] data;
    data = new byte[3];
    data[0] = COMMAND_CLASS_SCENE_ACTUATOR_CONF;
    data[1] = SCENE_ACTUATOR_CONF_GET;
    data[2] = (byte)getSceneId();

    try
    {
      SerialSendData sd = new SerialSendData(node.getNodeId(), data, 0x05);
      BZWaveNetwork network = (BZWaveNetwork)node.getNetwork();
      int rc = network.sendDataReq(sd);
      // A nonzero sendDataReq result counts as failure: it is turned into a message naming the
      // scene and the network's text for the code, then rethrown unchecked so the action's caller
      // sees it.
      if (rc != 0) throw new Exception("scene " + getSceneId() + ": " + BZWaveNetwork.getTxResultString(rc));
    }
    catch(Exception e)
    { throw new RuntimeException(e); }

  }
  
  public void doWrite()
  {
    BZWaveDevice node = (BZWaveDevice)getDeviceExt().getDevice();

    byte[] data;
    data = new byte[6];
    data[0] = COMMAND_CLASS_SCENE_ACTUATOR_CONF;
    // The six-byte set frame carries, in order, scene id, encoded duration, override byte and
    // level.
    data[1] = SCENE_ACTUATOR_CONF_SET;
    data[2] = (byte)getSceneId();
    data[3] = (byte)getDimmingDurationInt();
    data[4] = (byte)getOverrideInt();
    // a level of 100 is sent as 99
    if ( getLevel() == 100 )
      data[5] = (byte)0x63;
    else
      data[5] = (byte)getLevel();

    try
    {
      SerialSendData sd = new SerialSendData(node.getNodeId(), data, 0x05, false);
      BZWaveNetwork network = (BZWaveNetwork)node.getNetwork();
      int rc = network.sendDataReq(sd);
      if (rc != 0) throw new Exception("scene " + getSceneId() + ": " + BZWaveNetwork.getTxResultString(rc));
    }
    catch(Exception e)
    { throw new RuntimeException(e); }
    
  }

  public void doActivate()
  {
    BZWaveDevice node = (BZWaveDevice)getDeviceExt().getDevice();

    byte[] data;
    data = new byte[4];
    // Activation uses the scene activation command class, not the actuator configuration one, and
    // carries only the scene id and encoded duration; level and override are not sent.
    data[0] = COMMAND_CLASS_SCENE_ACTIVATION;
    data[1] = SCENE_ACTIVATION_SET;
    data[2] = (byte)getSceneId();
    data[3] = (byte)getDimmingDurationInt();

    try
    {
      SerialSendData sd = new SerialSendData(node.getNodeId(), data, 0x05, false);
      BZWaveNetwork network = (BZWaveNetwork)node.getNetwork();
      int rc = network.sendDataReq(sd);
      if (rc != 0) throw new Exception("scene " + getSceneId() + ": " + BZWaveNetwork.getTxResultString(rc));
    }
    catch(Exception e)
    { throw new RuntimeException(e); }
    
  }

  //////////////////////////////////////////////////////////////////////////
  // Data helper method
  //////////////////////////////////////////////////////////////////////////

  // the high bit marks a duration given in minutes
  int getDimmingDurationInt()
  {
    // Any unit other than second takes the minute branch, e.g. 5 minutes gives 128 + 5 = 133; the
    // count is not clamped here, only in the BRelTime setter.
    if ( getDurationUnits().equals(BDurationUnits.second) )
      return getDimmingDuration();
    else
      return 128 + getDimmingDuration();
  }
  
  int getOverrideInt()
  {
    // Override travels as the high bit of its byte: 128 when set, 0 otherwise.
    if ( getOverride() )
      return 128;
    else
      return 0;
  }
  
  public void readData(ZWaveInputStream in)
  {
    // Consumes three bytes in the order scene id, level, duration; override is not read, so it
    // keeps its current value.
    setSceneId(in.readByte());
    setLevel(in.readByte());
    int temp = in.readByte();
    // The low seven bits hold the count and the high bit the unit, e.g. 133 reads as 5 minutes and
    // 30 as 30 seconds.
    setDimmingDuration(temp & 0x7f);

    if ( temp >= 128 )
      setDurationUnits(BDurationUnits.minute);
    else
      setDurationUnits(BDurationUnits.second);
  }

  public void setDimmingDuration(BRelTime rt)
  {
    // Seconds are kept while they fit in seven bits; longer times switch to minutes, and anything
    // past 127 minutes is clamped, e.g. 90 s stays 90 seconds and 300 s becomes 5 minutes.
    int dimming = rt.getSeconds();
    setDurationUnits(BDurationUnits.second);
    if ( dimming > 127 )
    {
      setDurationUnits(BDurationUnits.minute);
      dimming = rt.getMinutes();
    }
    if ( dimming > 127 )
      dimming = 127;
    
    setDimmingDuration(dimming);
  }

  public boolean isDimmingDurationDefault()
  {
    boolean yes = false;
    // True only for the encoded value 255, the all-ones byte that marks the factory default.
    int duration = getDimmingDurationInt();
    
    // Reached with minute units and a count of 127, since 128 + 127 = 255.
    if ( duration == 255 )
      yes = true;
    
    return yes;
  }
  
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BZWaveSceneActuatorConf.class);

  
}
