package com.tridium.mbus.messages;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusBaudRate;

/**
 * A master telegram (EN 13757-2): a short frame 10 C A CS 16 or a long frame
 * 68 L L 68 C A CI data CS 16, addressed to the device's primary address, or to 253 (the slave
 * selected by its secondary address).
 */
public abstract class MbusMessage
{
  public static final int SND_NKE = 0x40;
  public static final int SND_UD = 0x53;
  public static final int REQ_UD2 = 0x5B;
  public static final int FCB = 0x20;
  public static final int SELECTED = 0xFD;

  protected MbusMessage(BMbusDevice device, BAbstractMbusNetwork network)
  {
    this.device = device;
    this.network = network;
  }

  public void setMessageBaudRate(BMbusBaudRate baudRate) { this.baudRate = baudRate; }

  public byte[] getBytes() { return bytes; }

  protected int address()
  {
    return device.getAddressMode() == BMbusAddressing.primary ? device.getPrimaryAddress() : SELECTED;
  }

  /**
   * The control field with the frame count bit, when the device uses it: the bit alternates from
   * one request to the next and is set again after a reset or selection.
   */
  protected int countedControl(int c)
  {
    if (!device.getFcBitInUse()) return c;
    boolean fcb = device.getFcBitState();
    device.setFcBitState(!fcb);
    return fcb ? c | FCB : c;
  }

  protected static byte[] shortFrame(int c, int a)
  {
    return new byte[] { 0x10, (byte)c, (byte)a, (byte)(c + a), 0x16 };
  }

  protected static byte[] longFrame(int c, int a, int ci, byte[] data)
  {
    byte[] f = new byte[data.length + 9];
    f[0] = 0x68;
    f[1] = f[2] = (byte)(data.length + 3);
    f[3] = 0x68;
    f[4] = (byte)c;
    f[5] = (byte)a;
    f[6] = (byte)ci;
    System.arraycopy(data, 0, f, 7, data.length);
    int cs = 0;
    for (int i=4; i<f.length - 2; ++i) cs += f[i];
    f[f.length - 2] = (byte)cs;
    f[f.length - 1] = 0x16;
    return f;
  }

  protected final BMbusDevice device;
  protected final BAbstractMbusNetwork network;
  protected BMbusBaudRate baudRate;
  protected byte[] bytes;
}
