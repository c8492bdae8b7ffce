/*
 * Holds the scene settings of one group on a scene controller device and moves them to and from
 * the node as Z-Wave command bytes. The post method sends the read and write actions to the owning
 * network's postAsync. Their handlers build a frame from the properties and send it with
 * sendDataReq. Failures are logged to the device log rather than thrown. A write is followed by a
 * one-second pause and a read of the same group, and readData and the BRelTime setter decode
 * duration bytes and times into the properties.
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
 * Configures the scene of a single group on a scene controller device.
 */
public class BZWaveSceneControllerConf
    extends BComponent implements ZWaveMessageConst
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  // Properties
  
  /*+ groupId property +*/
  public static final Property groupId = newProperty(0, 0, null);
  public int getGroupId() { return getInt(groupId); }
  public void setGroupId(int v) { setInt(groupId, v, null); }
  
  /*+ sceneId property +*/
  public static final Property sceneId = newProperty(0, 0, null);
  public int getSceneId() { return getInt(sceneId); }
  public void setSceneId(int v) { setInt(sceneId, v, null); }
  
  /*+ dimmingDuration property +*/
  public static final Property dimmingDuration = newProperty(0, 0, null);
  public int getDimmingDuration() { return getInt(dimmingDuration); }
  public void setDimmingDuration(int v) { setInt(dimmingDuration, v, null); }
  
  /*+ durationUnits property +*/
  public static final Property durationUnits = newProperty(0, BDurationUnits.second, null);
  public BDurationUnits getDurationUnits() { return (BDurationUnits)get(durationUnits); }
  public void setDurationUnits(BDurationUnits v) { set(durationUnits, v, null); }


  // Actions
  
  /*+ read() action +*/
  public static final Action read = newAction(16, null);
  public void read() { invoke(read, null, null); }
  
  /*+ write() action +*/
  public static final Action write = newAction(16, null);
  public void write() { invoke(write, null, null); }


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public Type getType() { return TYPE; }

  //////////////////////////////////////////////////////////////////////////
  // Extension's Extension access
  //////////////////////////////////////////////////////////////////////////
  
  public BDeviceExt getDeviceExt()
  {
    // Returns the nearest BDeviceExt ancestor, or null when none encloses this component.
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
    // Only read and write go to the network; other actions, or a device whose network is null, use
    // the default posting.
    if ( action.equals(read) || action.equals(write) )
    {
      BZWaveNetwork network = (BZWaveNetwork)getDeviceExt().getDevice().getNetwork();
      if ( network != null )
        return network.postAsync( new Invocation(this, action, arg, cx ) );
    }
    
    return super.post(action, arg, cx);
  }
  
  public void doRead()
  {
    // Sends a three-byte get for this group id; a nonzero result or any exception is logged with
    // node id and group and not rethrown.
    BZWaveDevice node = (BZWaveDevice)getDeviceExt().getDevice();
    
    byte[] data;
    data = new byte[3];
    data[0] = COMMAND_CLASS_SCENE_CONTROLLER_CONF;
    data[1] = SCENE_CONTROLLER_CONF_GET;
    data[2] = (byte)getGroupId();

    try
    {
      SerialSendData sd = new SerialSendData(node.getNodeId(), data, 0x05);
      BZWaveNetwork network = (BZWaveNetwork)node.getNetwork();
      int rc = network.sendDataReq(sd);
      if (rc != 0) throw new Exception(BZWaveNetwork.getTxResultString(rc));
    }
    catch(Exception e)
    {
      BZWaveDevice.usLog.error(node.getNodeId() + ": Scene controller configuration read failed for group " + getGroupId(), e);
    }

  }
  
  public void doWrite()
  {
    BZWaveDevice node = (BZWaveDevice)getDeviceExt().getDevice();

    byte[] data;
    data = new byte[5];
    // The five-byte set frame carries group id, scene id and the duration byte, where 10 seconds
    // encodes as 10 and 10 minutes as 138.
    data[0] = COMMAND_CLASS_SCENE_CONTROLLER_CONF;
    data[1] = SCENE_CONTROLLER_CONF_SET;
    data[2] = (byte)getGroupId();
    data[3] = (byte)getSceneId();
    data[4] = (byte)getDimmingDurationInt();

    try
    {
      SerialSendData sd = new SerialSendData(node.getNodeId(), data, 0x05, false);
      BZWaveNetwork network = (BZWaveNetwork)node.getNetwork();
      int rc = network.sendDataReq(sd);
      if (rc != 0) throw new Exception(BZWaveNetwork.getTxResultString(rc));
      // read back the configuration after the device has had time to apply it
      Thread.sleep(1000);
      // doRead catches and logs its own failures, so a failed read-back is reported as a read
      // failure, not a write failure.
      doRead();
    }
    catch(InterruptedException e)
    {
      // The set frame was already sent when the sleep is interrupted, so only the read-back is
      // skipped; the interrupt flag is restored for the caller.
      Thread.currentThread().interrupt();
      BZWaveDevice.usLog.warning(node.getNodeId() + ": Scene controller configuration read-back skipped for group " + getGroupId());
    }
    catch(Exception e)
    {
      // Covers a nonzero send result and any other exception from sending; the write action still
      // returns normally.
      BZWaveDevice.usLog.error(node.getNodeId() + ": Scene controller configuration write failed for group " + getGroupId(), e);
    }
    
  }

  //////////////////////////////////////////////////////////////////////////
  // Data helper method
  //////////////////////////////////////////////////////////////////////////

  // the high bit marks a duration given in minutes
  int getDimmingDurationInt()
  {
    // Any unit other than second adds the high bit, e.g. 3 minutes gives 131; the count is not
    // clamped here.
    if ( getDurationUnits().equals(BDurationUnits.second) )
      return getDimmingDuration();
    else
      return 128 + getDimmingDuration();
  }
  
  public void readData(ZWaveInputStream in)
  {
    // Consumes three bytes in the order group id, scene id, duration; the duration byte's low
    // seven bits give the count and its high bit the unit, so 131 reads as 3 minutes.
    setGroupId(in.readByte());
    setSceneId(in.readByte());
    int temp = in.readByte();
    setDimmingDuration(temp & 0x7f);

    if ( temp >= 128 )
      setDurationUnits(BDurationUnits.minute);
    else
      setDurationUnits(BDurationUnits.second);
  }

  public void setDimmingDuration(BRelTime rt)
  {
    // Seconds are kept when they fit in seven bits; otherwise the time is given in minutes and
    // clamped to 127, e.g. 600 s becomes 10 minutes.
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

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BZWaveSceneControllerConf.class);

  
}
