package com.tridium.knxnetIp.comms.cemi;

/**
 * The data of a group value frame: its bytes, the mask of the bits a field owns (for
 * read-modify-write) and its size in bits. Up to 6 bits travel inside the APCI byte (optimised).
 */
public class CemiMessageData
{
  public CemiMessageData() {}

  public boolean shouldOptimize() { return sizeInBits <= 6; }

  public byte[] data = new byte[0];
  public byte[] mask = new byte[0];
  public int sizeInBits;
}
