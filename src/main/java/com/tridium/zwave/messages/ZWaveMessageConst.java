/*
 * Holds the numeric codes shared by the Z-Wave message classes: serial framing bytes, serial
 * function ids, three units looked up once by name, and the scene command classes with their
 * command numbers. A class that implements this interface, as SerialSendData does, can use them
 * unqualified.
 */
package com.tridium.zwave.messages;

import javax.baja.units.BUnit;

/**
 * Constants shared by the Z-Wave messages and command classes.
 */
public interface ZWaveMessageConst
{
  // Serial API frame bytes
  public static final int SOF = 0x01;
  public static final int ACK = 0x06;
  public static final int NAK = 0x15;
  public static final int REQUEST = 0x00;
  public static final int RESPONSE = 0x01;

  // Serial API functions
  public static final int FUNC_ID_APPLICATION_COMMAND_HANDLER = 0x04;
  public static final int FUNC_ID_ZW_GET_CONTROLLER_CAPABILITIES = 0x05;
  public static final int FUNC_ID_SERIAL_API_GET_CAPABILITIES = 0x07;
  public static final int FUNC_ID_ZW_SEND_DATA = 0x13;
  public static final int FUNC_ID_ZW_GET_VERSION = 0x15;

  public static final BUnit WATT_HOUR = BUnit.getUnit("watt hour");
  public static final BUnit SEC = BUnit.getUnit("second");
  public static final BUnit MINUTE = BUnit.getUnit("minute");

  /**
   * Command numbers repeat across classes (SET is 1 in each), so a command byte has meaning only
   * together with its class byte.
   */
  public static final byte COMMAND_CLASS_SCENE_ACTIVATION = 0x2B;
  public static final byte COMMAND_CLASS_SCENE_ACTUATOR_CONF = 0x2C;
  public static final byte COMMAND_CLASS_SCENE_CONTROLLER_CONF = 0x2D;
  public static final byte SCENE_ACTIVATION_SET = 1;
  public static final byte SCENE_ACTUATOR_CONF_SET = 1;
  public static final byte SCENE_ACTUATOR_CONF_GET = 2;
  public static final byte SCENE_ACTUATOR_CONF_REPORT = 3;
  public static final byte SCENE_CONTROLLER_CONF_SET = 1;
  public static final byte SCENE_CONTROLLER_CONF_GET = 2;
  public static final byte SCENE_CONTROLLER_CONF_REPORT = 3;
}
