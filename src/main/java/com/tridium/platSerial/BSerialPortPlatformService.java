package com.tridium.platSerial;

import com.tridium.platform.BPlatformService;

import javax.baja.log.Log;
import javax.baja.serial.BISerialPort;
import javax.baja.serial.BISerialService;
import javax.baja.serial.PortNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the serial port platform services: on a valid platform its start loads the platform's
 * ports, one port child each, and a driver opens a port by its slot name.
 */
public abstract class BSerialPortPlatformService
  extends BPlatformService
  implements BISerialService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialPortPlatformService.class);

  public void serviceStarted()
    throws Exception
  {
    loadPortIdentifiers();
  }

  /**
   * Load the native library of the platform.
   */
  protected abstract void loadLibraries();

  /**
   * Flags of the service's slots.
   */
  public abstract int getSlotFlags();

  /**
   * Add a port child per platform port; the slot names, or null if the list is not usable.
   */
  protected abstract String[] loadPortIdentifiers();

  public int getMinTimeout() { return 10; }

  /**
   * Lock the port of this slot name for the owner and open it.
   */
  public BISerialPort openPort(String portName, String owner)
    throws Exception
  {
    Object port = get(portName);
    if (!(port instanceof BSerialPort)) throw new PortNotFoundException(portName);
    ((BSerialPort)port).open(owner);
    return (BSerialPort)port;
  }

  public static Log log = Log.getLog("platSerial");
}
