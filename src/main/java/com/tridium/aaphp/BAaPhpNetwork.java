package com.tridium.aaphp;

import com.tridium.aaphp.comm.AaPhpCommReceiver;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.serial.BSerialNetwork;
import com.tridium.basicdriver.serial.SerialComm;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpNetwork is the serial line to American Auto-Matrix PHP units.
 */
public class BAaPhpNetwork extends BSerialNetwork
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpNetwork.class);

  public Type getDeviceType() { return BAaPhpDevice.TYPE; }

  public Type getDeviceFolderType() { return BDeviceFolder.TYPE; }

  protected Comm makeComm()
  {
    return new SerialComm(this, new AaPhpCommReceiver());
  }

  /** The unit address on the line of a device address: the unit number itself. */
  public int translateAddress(int address)
  {
    return address;
  }
}
