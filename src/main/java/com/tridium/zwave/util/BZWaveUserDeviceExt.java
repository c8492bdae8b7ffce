/*
 * Keeps a Z-Wave device's user codes as BUserInfo child properties and exchanges them with the
 * device in frames whose first byte is 99. The read action asks for the user count. When
 * readUserData gets a report other than 3, it stores numberUsers and invokes readUsers, which
 * requests each user from 1 to that count. Each user report is added or replaced as a property
 * named user plus its id. Changing a user property with a context while the component runs pushes
 * that user back through doWriteUserData.
 */
package com.tridium.zwave.util;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.BZWaveNetwork;
import com.tridium.zwave.messages.SerialSendData;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;
import com.tridium.zwave.messages.ZWaveOutputStream;

import javax.baja.driver.BDeviceExt;
import javax.baja.driver.BIDeviceFolder;
import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BZWaveUserDeviceExt
  extends BDeviceExt implements ZWaveMessageConst, BIDeviceFolder
{


////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public int getNumberUsers()
  {
    return getInt(numberUsers);
  }

  public void setNumberUsers(int v)
  {
    setInt(numberUsers, v, null);
  }

  /**
   * Filled from the device's count report; it bounds the request loop in doReadUsers. The first
   * newProperty argument holds the flags and the second the default 0.
   */
  public static final Property numberUsers = newProperty(1, 0, null);

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public void read()
  {
    // Invoking the action reaches doRead through the Baja action convention rather than by a
    // direct call.
    invoke(read, null, null);
  }

  public static final Action read = newAction(16, null);

  public void readUsers()
  {
    invoke(readUsers, null, null);
  }

  public static final Action readUsers = newAction(16, null);  

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public Type getDeviceType()
  {
      return BZWaveDevice.TYPE;
  }

  public Type getDeviceFolderType()
  {
      return null;
  }

  public final BZWaveUserDeviceExt getDeviceExt()
  {
      return this;
  }

  public static final Type TYPE = Sys.loadType(BZWaveUserDeviceExt.userDeviceExtClass == null ? (BZWaveUserDeviceExt.userDeviceExtClass = loadClass("[Lcom.tridium.zwave.util.BZWaveUserDeviceExt;", false)) : BZWaveUserDeviceExt.userDeviceExtClass);

////////////////////////////////////////////////////////////////
// Runtime
////////////////////////////////////////////////////////////////

  public void changed(Property p, Context cx)
  {
    super.changed(p,cx);

    // Changes made while the component is not running do not reach the device.
    if (!isRunning()) return;

    BValue obj = get(p);
    if (!(obj.getType().is(BUserInfo.TYPE))) return;

    // Only changes that carry a context are written. readUserData stores device reports with set
    // and no context, so a report does not echo back to the device as a write.
    if (cx != null) doWriteUserData((BUserInfo)obj);
  }

////////////////////////////////////////////////////////////////
// User Data Functions
////////////////////////////////////////////////////////////////

  public void doWriteUserData(BUserInfo u)
  {
    BZWaveNetwork network = (BZWaveNetwork)getNetwork();
    BZWaveDevice device    = (BZWaveDevice) getDevice();

    try{
      // user codes are padded to at least 4 and cut to at most 20 characters
      String userCode = u.getUserCode();
      if (userCode.length() < 4)
      {
        // Short codes get zeros prepended and keep their last four characters: 12 becomes 000012
        // and then 0012.
        userCode = "0000"+userCode;
        userCode = userCode.substring(userCode.length()-4);
      }
      else if (userCode.length() > 20)
      {
        // Long codes keep their last 20 characters, so a 25 character code loses its first five.
        userCode = userCode.substring(userCode.length()-20);
      }

      // user code command class, set
      ZWaveOutputStream zout = new ZWaveOutputStream();
      zout.write(99);
      zout.write(1);
      zout.write(u.getUserId());
      zout.write(u.getUserIdStatus());
      // getBytes uses the platform default charset to turn the code into frame bytes.
      zout.write(userCode.getBytes());

      SerialSendData send = new SerialSendData(device.getNodeId(), zout.toByteArray(), 5, false);
      int rc = network.sendDataReq(send);
      // A nonzero transmit result becomes an exception and ends in the catch below, so the caller
      // gets neither a return value nor an exception in any case.
      if (rc != 0) throw new Exception("user " + u.getUserId() + " code not written: " + BZWaveNetwork.getTxResultString(rc));
      // The 100 ms pause runs only after a successful send.
      try{ Thread.sleep(100); } catch (Exception e) {}        
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void doRead()
  {
    BZWaveNetwork network = (BZWaveNetwork)getNetwork();
    BZWaveDevice device    = (BZWaveDevice) getDevice();

    // user code command class, request number of users
    byte data[] = new byte[2];
    data[0]     = 99;
    data[1]     = 4;
    // The send result is ignored here, unlike in doWriteUserData.
    network.sendDataReq(new SerialSendData(device.getNodeId(), data, 5, false));
  }

  public void doReadUsers()
  {
    BZWaveNetwork network = (BZWaveNetwork)getNetwork();
    BZWaveDevice device   = (BZWaveDevice) getDevice();

    int num          = getNumberUsers();
    // A count below one sends nothing.
    if (num < 1) return;
    
    // user code command class, get one user
    byte data[] = new byte[3];
    data[0]     = 99;
    data[1]     = 2;

    try{
      for(int i=1; i<=num; i++)
      {
        // One buffer is reused and only its third byte changes, so num 3 sends user ids 1, 2 and
        // 3.
        data[2] = (byte)i;
        network.sendDataReq(new SerialSendData(device.getNodeId(), data, 5));
        // Each request is followed by a 100 ms pause; if a send throws, the outer catch silently
        // drops the remaining requests.
        try{ Thread.sleep(100); } catch (Exception e) {}
      }
    }
    catch(Exception e) {
    }
  }

  public void readUserData(int cmd, ZWaveInputStream in)
  {
    // 3 is a user code report, anything else reports the number of users
    if (cmd == 3)
    {
      int uid    = in.readByte();
      int status = in.readByte();
      // All bytes left after the id and status become the code string.
      String s   = in.readString(in.available());
      BUserInfo u = new BUserInfo(uid, status, s);
      try
      {
        Property p = getProperty("user"+uid);
        // A report for user 5 creates property user5 the first time and replaces its value after
        // that.
        if (p == null) add("user"+uid, u);
        else           set(p, u);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      setNumberUsers(in.readByte());
      // Invoking readUsers here chains a count report straight into one request per user.
      readUsers();
    }
  }

////////////////////////////////////////////////////////////////
// Icon
////////////////////////////////////////////////////////////////

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("layers.png");

////////////////////////////////////////////////////////////////
// Class loading
////////////////////////////////////////////////////////////////

  static Class loadClass(String s, boolean isArray)
  {
    try
    {
      Class c = Class.forName(s);
      if(!isArray)
        c = c.getComponentType();
      return c;
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

////////////////////////////////////////////////////////////////
// Class statements
////////////////////////////////////////////////////////////////

  static Class userDeviceExtClass;

}
