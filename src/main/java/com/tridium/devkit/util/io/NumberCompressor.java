package com.tridium.devkit.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes and reads numbers in 7-bit groups, lowest group first; the high bit of each byte says
 * that another group follows. Values 0..127 take one byte; negative values take the most (5 bytes
 * for an int, 10 for a long).
 */
public class NumberCompressor
{
  public static void writeInt(DataOutput out, int v)
    throws IOException
  {
    writeLong(out, v & 0xFFFFFFFFL);
  }

  public static void writeLong(DataOutput out, long v)
    throws IOException
  {
    while ((v & ~0x7FL) != 0)
    {
      out.writeByte((int)(v & 0x7F) | 0x80);
      v >>>= 7;
    }
    out.writeByte((int)v);
  }

  public static int readInt(DataInput in)
    throws IOException
  {
    return (int)readLong(in);
  }

  public static long readLong(DataInput in)
    throws IOException
  {
    long v = 0;
    for (int shift = 0; ; shift += 7)
    {
      int b = in.readUnsignedByte();
      v |= (long)(b & 0x7F) << shift;
      if ((b & 0x80) == 0) return v;
    }
  }
}
