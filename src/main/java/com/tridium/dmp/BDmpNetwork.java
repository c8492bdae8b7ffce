/*
 * Serial network of DMP panel devices. It holds devices of type BDmpDevice in plain device
 * folders. Its communication is a SerialComm whose replies a DmpCommReceiver reads line by line.
 */
package com.tridium.dmp;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.serial.BSerialNetwork;
import com.tridium.basicdriver.serial.SerialComm;
import com.tridium.dmp.comm.DmpCommReceiver;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDmpNetwork is the serial line to a DMP intrusion panel.
 */
public class BDmpNetwork extends BSerialNetwork
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDmpNetwork.class);

  public Type getDeviceType() { return BDmpDevice.TYPE; }

  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

  protected Comm makeComm()
  {
    // Each call pairs the new SerialComm with its own new receiver.
    return new SerialComm(this, new DmpCommReceiver());
  }
}
