package com.tridium.nx584.messages;

/**
 * InterfaceConfiguration is the panel interface's configuration message:
 * four ASCII characters of firmware version, then six bytes of flags, one
 * bit per message the interface sends (bytes 0-1) and per command or
 * request it accepts (bytes 2-5).
 */
public class InterfaceConfiguration
{
  /**
   * @param data the message's data bytes, after its message number
   */
  public InterfaceConfiguration(byte[] data)
  {
    this.firmwareVersion = new String(data, 0, 4, java.nio.charset.StandardCharsets.US_ASCII);
    this.flags = new byte[data.length - 4];
    System.arraycopy(data, 4, flags, 0, flags.length);
  }

  /**
   * Is the bit (0 the least significant) of the flag byte set?
   */
  public boolean isBitActive(int index, int bit)
  {
    return (flags[index] & (1 << bit)) != 0;
  }

  public final String firmwareVersion;
  private final byte[] flags;
}
