/*
 * Groups the port and bus options for a device as one struct: serial baud rates for the console
 * port, S port, X-Bus, L-Bus and ACNET, auto-logoff and message-buffering switches for the console
 * and S port, and a master ID number. Every slot is created with no flags set, and each accessor
 * reads or writes its slot with a null context.
 */
package com.tridium.andoverAC256.datatypes;

import javax.baja.serial.BSerialBaudRate;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAndoverSetOptionsConfig
    extends BStruct
{
  /**
   * Casts the slot value back to BSerialBaudRate; the setter only accepts that type, and the
   * default is baud9600.
   */
  public BSerialBaudRate getConsolePortSpeed() { return (BSerialBaudRate)get(consolePortSpeed); }
  public void setConsolePortSpeed(BSerialBaudRate v) { set(consolePortSpeed, v, null); }
  /** Slot for the Console Port Speed property. */
  public static final Property consolePortSpeed = newProperty(0, BSerialBaudRate.baud9600, null);

  public boolean getConsoleInactivityAutoLogoff() { return getBoolean(consoleInactivityAutoLogoff); }
  public void setConsoleInactivityAutoLogoff(boolean v) { setBoolean(consoleInactivityAutoLogoff, v, null); }
  /** False by default. */
  public static final Property consoleInactivityAutoLogoff = newProperty(0, false, null);

  public boolean getConsoleMessageBuffering() { return getBoolean(consoleMessageBuffering); }
  public void setConsoleMessageBuffering(boolean v) { setBoolean(consoleMessageBuffering, v, null); }
  /** False by default. */
  public static final Property consoleMessageBuffering = newProperty(0, false, null);

  public BSerialBaudRate getSPortSpeed() { return (BSerialBaudRate)get(sPortSpeed); }
  public void setSPortSpeed(BSerialBaudRate v) { set(sPortSpeed, v, null); }
  /** Slot for the S Port Speed property. */
  public static final Property sPortSpeed = newProperty(0, BSerialBaudRate.baud9600, null);

  /**
   * The S port defaults differ from the console port: auto-logoff and message buffering both start
   * true here, while the console versions start false.
   */
  public boolean getSPortInactivityAutoLogoff() { return getBoolean(sPortInactivityAutoLogoff); }
  public void setSPortInactivityAutoLogoff(boolean v) { setBoolean(sPortInactivityAutoLogoff, v, null); }
  /** True by default. */
  public static final Property sPortInactivityAutoLogoff = newProperty(0, true, null);

  public boolean getSPortMessageBuffering() { return getBoolean(sPortMessageBuffering); }
  public void setSPortMessageBuffering(boolean v) { setBoolean(sPortMessageBuffering, v, null); }
  /** True by default. */
  public static final Property sPortMessageBuffering = newProperty(0, true, null);

  public int getMasterIDNumber() { return getInt(masterIDNumber); }
  public void setMasterIDNumber(int v) { setInt(masterIDNumber,v,null); }
  /** Slot for the Master ID Number property. */
  public static final Property masterIDNumber = newProperty(0, 1, BFacets.makeInt(1, 32));

  public BSerialBaudRate getXBusSpeed() { return (BSerialBaudRate)get(xBusSpeed); }
  public void setXBusSpeed(BSerialBaudRate v) { set(xBusSpeed, v, null); }
  /** Slot for the X-Bus Speed property. */
  public static final Property xBusSpeed = newProperty(0, BSerialBaudRate.baud300, null);

  public BSerialBaudRate getLBusSpeed() { return (BSerialBaudRate)get(lBusSpeed); }
  public void setLBusSpeed(BSerialBaudRate v) { set(lBusSpeed, v, null); }
  /** Slot for the L-Bus Speed property. */
  public static final Property lBusSpeed = newProperty(0, BSerialBaudRate.baud19200, null);

  public BSerialBaudRate getAcnetSpeed() { return (BSerialBaudRate)get(acnetSpeed); }
  public void setAcnetSpeed(BSerialBaudRate v) { set(acnetSpeed, v, null); }
  /** Slot for the ACNET Speed property. */
  public static final Property acnetSpeed = newProperty(0, BSerialBaudRate.baud9600, null);

  public Type getType() { return TYPE; }
  /**
   * TYPE is loaded from this class and returned by getType, tying instances to their registered
   * type.
   */
  public static final Type TYPE = Sys.loadType(BAndoverSetOptionsConfig.class);
}
