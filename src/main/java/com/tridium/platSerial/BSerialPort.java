/*
 * Holds the fields that every platform serial port shares and the order of opening and closing,
 * while subclasses do the locking and device work. open locks the port for an owner before calling
 * openPort. close calls closePort and then gives back any lock, using the locked flag to tell
 * whether one is held.
 */
package com.tridium.platSerial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.log.Log;
import javax.baja.serial.BBaudRate;
import javax.baja.serial.BISerialPort;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.serial.PortDeniedException;
import javax.baja.serial.PortNotFoundException;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of a platform's serial port: its operating system name, index and owner; opening locks it
 * for an owner and opens the device, closing does the reverse.
 */
public abstract class BSerialPort
  extends BComponent
  implements BISerialPort
{
  public static final Property osPortName = newProperty(1, "", null);
  public static final Property portIndex = newProperty(1, 0, null);
  public static final Property owner = newProperty(1, "none", null);

  public String getOsPortName() { return getString(osPortName); }
  public void setOsPortName(String v) { setString(osPortName, v, null); }
  public int getPortIndex() { return getInt(portIndex); }
  public void setPortIndex(int v) { setInt(portIndex, v, null); }
  public String getOwner() { return getString(owner); }
  public void setOwner(String v) { setString(owner, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialPort.class);

  /**
   * Lock the port for the owner, then open it; the lock is given back if the open fails.
   */
  public void open(String owner)
    throws PortNotFoundException, PortDeniedException
  {
    // Locking comes first, so a port that is missing or denied throws before the device is
    // touched.
    lock(owner);
    try
    {
      openPort();
    }
    catch (RuntimeException e)
    {
      unlock();
      throw e;
    }
  }

  public void close()
  {
    // The device is closed before unlocking, and closePort runs even when no lock is held.
    closePort();
    try
    {
      // This class never sets locked; subclasses keep it, and unlock is skipped while it is false.
      if (locked) unlock();
    }
    catch (PortDeniedException e)
    {
      // A denied unlock is logged rather than thrown, so close does not pass it on.
      log.error(e.getMessage());
    }
  }

  /**
   * open calls lock first and reaches openPort only when lock returns without throwing.
   */
  public abstract void lock(String owner) throws PortNotFoundException, PortDeniedException;
  public abstract void unlock() throws PortDeniedException;
  public abstract void initOwner();
  public abstract void checkOwner();
  /**
   * openPort and closePort do only the device work; open and close wrap them in locking.
   */
  protected abstract void openPort();
  protected abstract void closePort();
  public abstract InputStream getInputStream() throws IOException;
  public abstract OutputStream getOutputStream() throws IOException;
  public abstract void enableReceiveThreshold(int thresh) throws UnsupportedOperationException;
  public abstract void disableReceiveThreshold();
  public abstract boolean isReceiveThresholdEnabled();
  public abstract int getReceiveThreshold();
  public abstract void enableReceiveTimeout(int ms) throws UnsupportedOperationException;
  public abstract void disableReceiveTimeout();
  public abstract boolean isReceiveTimeoutEnabled();
  public abstract int getReceiveTimeout();
  public abstract void sendBreak(int duration);
  public abstract void setFlowControlMode(BSerialFlowControlMode f) throws UnsupportedOperationException;
  public abstract BSerialFlowControlMode getFlowControlMode();
  public abstract void setSerialPortParams(BBaudRate b, BSerialDataBits d, BSerialStopBits s, BSerialParity p)
    throws UnsupportedOperationException;
  public abstract void setDTR(boolean flag);
  public abstract boolean isDTR();
  public abstract void setRTS(boolean flag);
  public abstract boolean isRTS();
  public abstract boolean isCTS();
  public abstract boolean isDSR();
  public abstract boolean isRI();
  public abstract boolean isCD();

  /**
   * True while a subclass holds the port's lock; close reads it.
   */
  protected boolean locked;

  public static Log log = Log.getLog("platSerial");
}
