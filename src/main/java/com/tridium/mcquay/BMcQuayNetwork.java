package com.tridium.mcquay;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.serial.BSerialNetwork;
import com.tridium.basicdriver.serial.SerialComm;
import com.tridium.mcquay.comm.McQuayCommReceiver;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMcQuayNetwork is the serial network of MicroTech controllers. Every register read carries the
 * network's password.
 */
public class BMcQuayNetwork extends BSerialNetwork
{
  public static final Property password = newProperty(0, "", null);

  public String getPassword() { return getString(password); }
  public void setPassword(String v) { setString(password, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayNetwork.class);

  public Type getDeviceType() { return BMcQuayDevice.TYPE; }

  public Type getDeviceFolderType() { return BMcQuayDeviceFolder.TYPE; }

  protected Comm makeComm()
  {
    return new SerialComm(this, new McQuayCommReceiver());
  }

  /** True while the comm has the serial port open. */
  public boolean isCommActive()
  {
    return getComm() != null && getComm().isCommStarted();
  }
}
