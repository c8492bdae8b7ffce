package com.tridium.mbus.messages;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;

/**
 * SND_UD as a long frame: the secondary address selection (to 253, CI 0x52, the 8 address bytes)
 * or user data for the device (CI 0x51).
 */
public class MbusSndUdMessage
  extends MbusMessage
{
  public static final int CI_DATA = 0x51;
  public static final int CI_SELECT = 0x52;

  public MbusSndUdMessage(BMbusDevice device, BAbstractMbusNetwork network)
  {
    super(device, network);
    bytes = longFrame(SND_UD, SELECTED, CI_SELECT, selection(device.getSecondaryAddress()));
  }

  public MbusSndUdMessage(BMbusDevice device, BAbstractMbusNetwork network, byte[] data)
  {
    super(device, network);
    bytes = longFrame(countedControl(SND_UD), address(), CI_DATA, data);
  }

  /**
   * The secondary address "IIIIIIIIMMMMVVTT" (identification number, manufacturer, version and
   * medium, in hex as the slave sends them, 'F' a wildcard digit) as its 8 bytes, low byte first
   * in each field; missing digits are wildcards.
   */
  static byte[] selection(String address)
  {
    StringBuffer s = new StringBuffer(address.trim().toUpperCase());
    while (s.length() < 16) s.append('F');
    int[][] fields = { { 0, 4 }, { 8, 2 }, { 12, 1 }, { 14, 1 } };
    byte[] b = new byte[8];
    int k = 0;
    for (int f=0; f<fields.length; ++f)
      for (int i=fields[f][1] - 1; i>=0; --i)
        b[k++] = (byte)Integer.parseInt(s.substring(fields[f][0] + i * 2, fields[f][0] + i * 2 + 2), 16);
    return b;
  }
}
